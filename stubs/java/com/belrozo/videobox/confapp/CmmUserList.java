// Stand-in for the conference engine's user list: the participants of the in-memory meeting and the
// host's commands on them, answered with the engine's user events on the main looper.
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.List;

public class CmmUserList {
    public static final int CMD_EXPEL = 32;
    public static final int CMD_ASSIGN_COHOST = 50;
    public static final int CMD_REVOKE_COHOST = 51;

    private final List<CmmUser> users = new ArrayList<>();
    private long myNodeId = -1;

    /** Empties the meeting. */
    public void clear() {
        users.clear();
        myNodeId = -1;
    }

    /** A user joins the meeting; isMyself marks the user of this device. */
    public void addUser(@NonNull CmmUser user, boolean isMyself) {
        users.add(user);
        if (isMyself) {
            myNodeId = user.getNodeId();
        }
        ConfInstanceManager.getInstance().fireUserEvent(ConfInstanceManager.USER_EVENT_JOINED, user.getNodeId());
    }

    /** A user leaves the meeting. */
    public boolean removeUser(@Nullable CmmUser user) {
        if (user == null || !users.remove(user)) {
            return false;
        }
        ConfInstanceManager.getInstance().fireUserEvent(ConfInstanceManager.USER_EVENT_LEFT, user.getNodeId());
        return true;
    }

    @Nullable
    public CmmUser getMyself() {
        return getUserById(myNodeId);
    }

    /** True when myself is in the meeting as its host or a co-host. */
    public boolean isMyselfHostOrCoHost() {
        CmmUser myself = getMyself();
        return myself != null && myself.isHostOrCoHost();
    }

    @Nullable
    public CmmUser getUserById(long userId) {
        for (CmmUser user : users) {
            if (user.getNodeId() == userId) {
                return user;
            }
        }
        return null;
    }

    @Nullable
    public CmmUser getUserByJid(@Nullable String jid) {
        for (CmmUser user : users) {
            if (jid != null && jid.equals(user.getJid())) {
                return user;
            }
        }
        return null;
    }

    @Nullable
    public CmmUser getHostUser() {
        for (CmmUser user : users) {
            if (user.isHost()) {
                return user;
            }
        }
        return null;
    }

    public int getUserCount() {
        return users.size();
    }

    @NonNull
    public List<CmmUser> getAllUsers() {
        return new ArrayList<>(users);
    }

    /**
     * A command of myself on another user: 32 removes the user (host or co-host), 50/51 make the
     * user co-host or take it back (host only). False when the user is unknown or myself, when I
     * may not, or for another command.
     */
    public boolean handleUserCmd(int cmd, long userId) {
        CmmUser myself = getMyself();
        CmmUser user = getUserById(userId);
        if (myself == null || user == null || user == myself) {
            return false;
        }
        switch (cmd) {
            case CMD_EXPEL:
                if (!myself.isHostOrCoHost()) {
                    return false;
                }
                return removeUser(user);
            case CMD_ASSIGN_COHOST:
            case CMD_REVOKE_COHOST:
                if (!myself.isHost()) {
                    return false;
                }
                user.setCoHost(cmd == CMD_ASSIGN_COHOST);
                ConfInstanceManager.getInstance().fireUserCmd(cmd, userId);
                return true;
            default:
                return false;
        }
    }

    /** Renames a user; the host may rename anyone, others only themselves. */
    public boolean changeUserName(long userId, @Nullable String newName) {
        CmmUser myself = getMyself();
        CmmUser user = getUserById(userId);
        if (myself == null || user == null || newName == null || newName.trim().isEmpty()) {
            return false;
        }
        if (user != myself && !myself.isHostOrCoHost()) {
            return false;
        }
        user.setScreenName(newName.trim());
        ConfInstanceManager.getInstance().fireUserEvent(ConfInstanceManager.USER_EVENT_CHANGED, userId);
        return true;
    }
}
