package com.belrozo.videobox.conference.viewmodel.model.scene;

import android.graphics.Point;

import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.CmdEvent;
import us.zoom.proguard.RenderListener;
import us.zoom.proguard.RenderListenerManager;
import us.zoom.proguard.ShareRenderListener;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.UserRenderInfo;
import us.zoom.proguard.VideoRenderListener;

/**
 * The main scene: tells its pages' render listeners whom to render (the active video user, the
 * sharing user) and sends touches on the share to the shared screen when I control it.
 */
public class SceneModel extends ViewModel {
    public static final int CMD_RENDER_ACTIVE_VIDEO = 1;
    public static final int CMD_RENDER_SHARE = 2;

    private final RenderListenerManager renderListenerManager = new RenderListenerManager();
    private boolean exchanged;

    private static VideoSessionMgr videoObj() {
        return ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj();
    }

    private static ShareSessionMgr shareObj() {
        return ConfInstanceManager.getInstance().getDefaultConfInst().getShareObj();
    }

    public RenderListenerManager getRenderListenerManager() {
        return renderListenerManager;
    }

    private List<RenderListener<?, ?>> allListeners() {
        List<RenderListener<?, ?>> listeners = new ArrayList<>(renderListenerManager.getVideoListeners());
        listeners.addAll(renderListenerManager.getShareListeners());
        return listeners;
    }

    /** True while someone is the active video user. */
    public boolean hasVideo() {
        return videoObj().getActiveUserId() != 0;
    }

    /** Renders the active video user and the share on every page, or stops the views with nobody. */
    public void refreshUi() {
        long activeUser = videoObj().getActiveUserId();
        for (VideoRenderListener<?, ?> listener : renderListenerManager.getVideoListeners()) {
            render(listener, CMD_RENDER_ACTIVE_VIDEO, activeUser);
        }
        long sharingUser = shareObj().getActiveShareUserId();
        for (ShareRenderListener<?, ?> listener : renderListenerManager.getShareListeners()) {
            render(listener, CMD_RENDER_SHARE, sharingUser);
        }
    }

    private void render(RenderListener<?, ?> listener, int cmd, long userId) {
        if (userId == 0) {
            listener.onStop(exchanged);
            return;
        }
        listener.onRenderCmd(new CmdEvent(cmd, Collections.singletonList(userId)));
        listener.onStart();
    }

    /** Users changed: every page learns their video status. */
    public void onUserUiEvents(List<UserEvent> events) {
        List<UserRenderInfo> users = new ArrayList<>();
        for (UserEvent event : events) {
            users.add(new UserRenderInfo(event.getUserId(), videoObj().isVideoOn(event.getUserId())));
        }
        for (RenderListener<?, ?> listener : allListeners()) {
            listener.onUsersChanged(users);
        }
    }

    /** The shared content changed size: the share views start over with it. */
    public void onDataSizeChanged() {
        for (ShareRenderListener<?, ?> listener : renderListenerManager.getShareListeners()) {
            listener.onReset();
        }
        refreshUi();
    }

    public void setExchanged(boolean exchanged) {
        this.exchanged = exchanged;
        for (RenderListener<?, ?> listener : allListeners()) {
            listener.onExchange();
        }
    }

    public boolean isExchanged() {
        return exchanged;
    }

    public void onViewDestroyed() {
        exchanged = false;
    }

    public boolean handleClick(float x, float y) {
        return sendToShare(ShareSessionMgr.RC_CLICK, x, y);
    }

    public boolean handleDoubleClick(float x, float y) {
        return sendToShare(ShareSessionMgr.RC_DOUBLE_CLICK, x, y);
    }

    public boolean handleLongClick(float x, float y) {
        return sendToShare(ShareSessionMgr.RC_LONG_CLICK, x, y);
    }

    /** A two-finger drag scrolls a share that overflows its view, else it drags on the shared screen. */
    public boolean handleDoubleDragging(float x, float y, float preX, float preY) {
        for (ShareRenderListener<?, ?> listener : renderListenerManager.getShareListeners()) {
            if (listener.canScroll(preX - x, preY - y)) {
                return false;
            }
        }
        return sendToShare(ShareSessionMgr.RC_DRAG, x, y);
    }

    private boolean sendToShare(int event, float x, float y) {
        for (ShareRenderListener<?, ?> listener : renderListenerManager.getShareListeners()) {
            Point point = listener.transformTouchPoint(new Point((int) x, (int) y));
            if (point != null) {
                return shareObj().sendRemoteControlEvent(event, point.x, point.y);
            }
        }
        return false;
    }
}
