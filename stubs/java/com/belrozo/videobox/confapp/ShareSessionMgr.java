// Stand-in for the native share session of one meeting: who shares, the shared content's size, remote control.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import java.util.Collections;

import us.zoom.proguard.CmdEvent;

public class ShareSessionMgr {
    /** Conference command: the shared content changed size. */
    public static final int CMD_SHARE_DATA_SIZE_CHANGED = 11;
    public static final int RC_CLICK = 1;
    public static final int RC_DOUBLE_CLICK = 2;
    public static final int RC_LONG_CLICK = 3;
    public static final int RC_DRAG = 4;

    private long sharingUserId;
    private int dataWidth;
    private int dataHeight;
    private boolean remoteControlling;
    private int lastRemoteEvent;
    private int lastRemoteX;
    private int lastRemoteY;

    /** A user starts sharing content of this size (0 stops the share); the UI is told to refresh. */
    public void setSharingUser(long userId, int width, int height) {
        sharingUserId = userId;
        remoteControlling = false;
        dataWidth = userId == 0 ? 0 : width;
        dataHeight = userId == 0 ? 0 : height;
        CmdLiveDataHelper.post(ZmConfLiveDataType.UPDATE_UI_STATUS, true);
    }

    /** The shared content changes size. */
    public void setShareDataSize(int width, int height) {
        dataWidth = width;
        dataHeight = height;
        CmdLiveDataHelper.post(CMD_SHARE_DATA_SIZE_CHANGED,
                new CmdEvent(CMD_SHARE_DATA_SIZE_CHANGED, Collections.singletonList(sharingUserId)));
    }

    public long getActiveShareUserId() {
        return sharingUserId;
    }

    public int getShareDataWidth() {
        return dataWidth;
    }

    public int getShareDataHeight() {
        return dataHeight;
    }

    /** The sharer grants (or takes back) control of the shared screen. */
    public void setRemoteControlling(boolean remoteControlling) {
        this.remoteControlling = sharingUserId != 0 && remoteControlling;
    }

    /** Sends an input event at a content point; refused unless I control the share. */
    public boolean sendRemoteControlEvent(int event, int x, int y) {
        if (!remoteControlling) {
            return false;
        }
        lastRemoteEvent = event;
        lastRemoteX = x;
        lastRemoteY = y;
        return true;
    }

    public int getLastRemoteEvent() {
        return lastRemoteEvent;
    }

    public int getLastRemoteX() {
        return lastRemoteX;
    }

    public int getLastRemoteY() {
        return lastRemoteY;
    }
}
