// Stand-in for the native renderer's video unit: shows one user's video, or the avatar when it is off.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.unit.UserUnit;

public class VideoUnit extends GLImage implements UserUnit {
    private final VideoSessionMgr videoMgr;
    private long user;
    private boolean running;
    private boolean videoShown;
    private boolean avatarShown;

    VideoUnit(VideoSessionMgr videoMgr, RendererUnitInfo info) {
        super(info);
        this.videoMgr = videoMgr;
    }

    public void setUser(long userId) {
        user = userId;
        onUserVideoStatus();
    }

    public long getUser() {
        return user;
    }

    @Override
    public void removeUser() {
        user = 0;
        onUserVideoStatus();
    }

    public void startRunning() {
        running = true;
    }

    public void stopRunning() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Restarts the rendering of a running unit. */
    public void restartUnit() {
        if (running) {
            stopRunning();
            startRunning();
            onUserVideoStatus();
        }
    }

    /** Reads the user's video status from the video session. */
    public void onUserVideoStatus() {
        videoShown = user != 0 && videoMgr.isVideoOn(user);
        updateAvatar();
    }

    public void updateAvatar() {
        avatarShown = user != 0 && !videoShown;
    }

    public boolean isVideoShown() {
        return videoShown;
    }

    public boolean isAvatarShown() {
        return avatarShown;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
