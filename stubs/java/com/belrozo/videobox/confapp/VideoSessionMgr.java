// Stand-in for the native video session of one meeting: who sends video, and the units it renders.
package com.belrozo.videobox.confapp;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.ptapp.ListenerHub;

import us.zoom.proguard.CmdEvent;
import us.zoom.proguard.IVideoSceneListener;

public class VideoSessionMgr {
    private final int confInstType;
    private final Set<Long> videoOnUsers = new HashSet<>();
    private final ListenerHub<IVideoSceneListener> listeners = new ListenerHub<>();
    private String galleryBackgroundPath = "";
    private long activeUserId;

    public VideoSessionMgr(int confInstType) {
        this.confInstType = confInstType;
    }

    public void addListener(IVideoSceneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IVideoSceneListener listener) {
        listeners.remove(listener);
    }

    /** A user starts or stops sending video; listeners hear of it on the main looper. */
    public void setVideoOn(long userId, boolean on) {
        boolean changed = on ? videoOnUsers.add(userId) : videoOnUsers.remove(userId);
        if (!changed) {
            return;
        }
        final List<Long> ids = Collections.singletonList(userId);
        listeners.post(listener -> listener.onUserVideoStatusChanged(confInstType, ids));
    }

    /** Users joined or left the meeting; listeners hear of it on the main looper. */
    public void onUsersJoinedOrLeft(boolean joined, final List<Long> userIds) {
        listeners.post(listener -> {
            if (joined) {
                listener.onUsersJoined(confInstType, userIds);
            } else {
                listener.onUsersLeft(confInstType, userIds);
            }
        });
    }

    /** The user whose video the meeting shows big changes; the UI hears of it. */
    public void setActiveUser(long userId) {
        activeUserId = userId;
        CmdLiveDataHelper.post(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED,
                new CmdEvent(0, Collections.singletonList(userId)));
    }

    public long getActiveUserId() {
        return activeUserId;
    }

    public boolean isVideoOn(long userId) {
        return videoOnUsers.contains(userId);
    }

    /** Two ids show the same video when they name the same user. */
    public boolean isSameVideo(long userId1, long userId2) {
        return userId1 != 0 && userId1 == userId2;
    }

    public GLImage createGLImage(RendererUnitInfo info, int glViewWidth, int glViewHeight) {
        GLImage image = new GLImage(info);
        image.onGLViewSizeChanged(glViewWidth, glViewHeight);
        return image;
    }

    public VideoUnit createVideoUnit(RendererUnitInfo info, int glViewWidth, int glViewHeight) {
        VideoUnit unit = new VideoUnit(this, info);
        unit.onGLViewSizeChanged(glViewWidth, glViewHeight);
        return unit;
    }

    public void setGalleryBackgroundPath(String path) {
        galleryBackgroundPath = path;
    }

    /** The image file the meeting shows behind the gallery, or "" for none. */
    public String getGalleryBackgroundPath() {
        return galleryBackgroundPath;
    }
}
