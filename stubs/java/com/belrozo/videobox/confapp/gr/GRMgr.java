// Stand-in for the conference engine's backstage (green room) manager of the in-memory meeting.
package com.belrozo.videobox.confapp.gr;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

/**
 * Holds the host's two entrance permissions in one shared instance and reads myself and my host or
 * co-host role from the ConfInstanceManager user list. My own joins and leaves pass the
 * canIJoinViaEntrance and canILeaveViaEntrance checks, and moving everyone needs host or co-host.
 * A user's in-backstage flag changes, with a USER_EVENT_CHANGED for that user, only when it
 * differs from the requested state.
 */
public class GRMgr {
    private static final GRMgr instance = new GRMgr();

    private boolean joinViaEntranceAllowed = true;
    private boolean leaveViaEntranceAllowed = true;

    public static GRMgr getInstance() {
        return instance;
    }

    /** The host's settings: whether panelists may enter or leave the backstage themselves. */
    public void setEntrancePermissions(boolean canJoin, boolean canLeave) {
        joinViaEntranceAllowed = canJoin;
        leaveViaEntranceAllowed = canLeave;
    }

    @Nullable
    private static CmmUser myself() {
        return ConfInstanceManager.getInstance().getUserList().getMyself();
    }

    private static boolean amIHostOrCoHost() {
        return ConfInstanceManager.getInstance().getUserList().isMyselfHostOrCoHost();
    }

    public boolean isInGR() {
        CmmUser myself = myself();
        return myself != null && myself.isInGR();
    }

    public boolean canIJoinViaEntrance() {
        return myself() != null && !isInGR() && (joinViaEntranceAllowed || amIHostOrCoHost());
    }

    public boolean canILeaveViaEntrance() {
        return myself() != null && isInGR() && (leaveViaEntranceAllowed || amIHostOrCoHost());
    }

    public boolean joinGR() {
        if (!canIJoinViaEntrance()) {
            return false;
        }
        move(myself(), true);
        return true;
    }

    public boolean leaveGR() {
        if (!canILeaveViaEntrance()) {
            return false;
        }
        move(myself(), false);
        return true;
    }

    public boolean moveAllEnterGR(boolean includeMyself) {
        return moveAll(true, includeMyself);
    }

    public boolean moveAllLeaveGR(boolean includeMyself) {
        return moveAll(false, includeMyself);
    }

    /** Only the host or a co-host moves everyone, with or without myself. */
    private boolean moveAll(boolean enter, boolean includeMyself) {
        CmmUserList userList = ConfInstanceManager.getInstance().getUserList();
        CmmUser myself = userList.getMyself();
        if (!userList.isMyselfHostOrCoHost()) {
            return false;
        }
        for (CmmUser user : userList.getAllUsers()) {
            if (user != myself || includeMyself) {
                move(user, enter);
            }
        }
        return true;
    }

    private static void move(CmmUser user, boolean enter) {
        if (user.isInGR() != enter) {
            user.setInGR(enter);
            ConfInstanceManager.getInstance().fireUserEvent(ConfInstanceManager.USER_EVENT_CHANGED, user.getNodeId());
        }
    }
}
