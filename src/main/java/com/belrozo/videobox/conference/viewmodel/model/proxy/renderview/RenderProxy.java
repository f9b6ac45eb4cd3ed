package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.ui.view.render.ZmBaseRenderView;

import java.util.List;

import us.zoom.proguard.CmdEvent;
import us.zoom.proguard.UserRenderInfo;
import us.zoom.videomeetings.R;

/**
 * Drives one render view from the scene's render commands: the user of the last command is
 * rendered while the proxy is bound and not paused. An exchange swaps the places of the page's
 * two proxied views.
 */
public class RenderProxy<V extends ZmBaseRenderView> {
    protected final String tag;
    @Nullable
    private V view;
    @Nullable
    private CmdEvent cmdEvent;
    @Nullable
    private LifecycleOwner owner;
    private boolean paused;
    private boolean exchanged;

    public RenderProxy(String tag) {
        this.tag = tag;
    }

    @Nullable
    public V getView() {
        return view;
    }

    public void setView(@Nullable V view) {
        this.view = view;
        if (view != null && view.getTag(R.id.renderPlace) == null) {
            view.setTag(R.id.renderPlace, view.getLayoutParams());
        }
    }

    @Nullable
    public CmdEvent getCmdEvent() {
        return cmdEvent;
    }

    public void onCmd(CmdEvent cmdEvent) {
        this.cmdEvent = cmdEvent;
        render();
    }

    private void render() {
        if (view == null || paused || owner == null || cmdEvent == null || cmdEvent.getUserIds().isEmpty()) {
            return;
        }
        view.showUser(cmdEvent.getUserIds().get(0));
        view.startRunning();
    }

    /** The scene swapped what it shows large and small: the view moves to the other's place, or back. */
    public void onExchange() {
        setActive(!exchanged);
    }

    public void onStart() {
        paused = false;
        render();
    }

    /**
     * Puts the view in its own place, or, exchanged, in that of the other proxied view beside it;
     * the smaller of the two is drawn on top. Rendering does not depend on it.
     */
    public void setActive(boolean exchanged) {
        this.exchanged = exchanged;
        ViewGroup parent = view == null ? null : (ViewGroup) view.getParent();
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            View other = parent.getChildAt(i);
            if (other != view && other.getTag(R.id.renderPlace) != null) {
                ViewGroup.LayoutParams place = (ViewGroup.LayoutParams) (exchanged ? other : view).getTag(R.id.renderPlace);
                view.setLayoutParams(place);
                if (place.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    view.bringToFront();
                }
                return;
            }
        }
    }

    public void reset() {
        cmdEvent = null;
        if (view != null) {
            view.showUser(0);
        }
    }

    /** The users' video status; the view renders the user of the last command whatever it is. */
    public void updateUsers(List<UserRenderInfo> users) {
    }

    /** Renders for this lifecycle from now on. */
    public void bind(FragmentActivity activity, LifecycleOwner owner) {
        this.owner = owner;
        paused = false;
        render();
    }

    public void pause() {
        paused = true;
        if (view != null) {
            view.stopRunning(false);
        }
    }

    public void clear() {
        view = null;
        owner = null;
        cmdEvent = null;
    }

    /** The picture-in-picture window stays visible while its activity pauses, so it renders on. */
    public void setPipMode(boolean pipMode) {
        if (pipMode) {
            paused = false;
            render();
        }
    }
}
