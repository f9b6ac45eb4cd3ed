// Stand-in for the conference engine's status of the in-memory meeting: connection and chat rules.
package com.belrozo.videobox.conference.jni.confinst;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;

public class IDefaultConfStatus {
    private final CmmUserList userList;
    private boolean confConnected;
    private int attendeeChatPriviledge = 1;

    public IDefaultConfStatus(CmmUserList userList) {
        this.userList = userList;
    }

    public boolean isConfConnected() {
        return confConnected;
    }

    public void setConfConnected(boolean confConnected) {
        this.confConnected = confConnected;
    }

    /** Whom attendees may chat with; 3 means the host only. */
    public int getAttendeeChatPriviledge() {
        return attendeeChatPriviledge;
    }

    public void setAttendeeChatPriviledge(int attendeeChatPriviledge) {
        this.attendeeChatPriviledge = attendeeChatPriviledge;
    }

    @Nullable
    public CmmUser getUserById(long userId) {
        return userList.getUserById(userId);
    }

    public boolean handleUserCmd(int cmd, long userId) {
        return userList.handleUserCmd(cmd, userId);
    }
}
