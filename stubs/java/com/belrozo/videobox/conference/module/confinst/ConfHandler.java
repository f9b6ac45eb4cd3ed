// Stand-in for the conference engine's command handler: checks host keys against the meeting's.
package com.belrozo.videobox.conference.module.confinst;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;

public class ConfHandler {
    /** User command: the host changed. */
    public static final int CMD_HOST_CHANGED = 1;

    @NonNull
    private final CmmUserList userList;
    @Nullable
    private String hostKey;

    public ConfHandler(@NonNull CmmUserList userList) {
        this.userList = userList;
    }

    /** Starts a meeting whose server holds this host key. */
    public void setHostKey(@Nullable String hostKey) {
        this.hostKey = hostKey;
    }

    /** A key that matches the meeting's makes myself the meeting's host, in place of the host before. */
    public boolean verifyHostKey(String key) {
        CmmUser myself = userList.getMyself();
        if (hostKey == null || !hostKey.equals(key) || myself == null) {
            return false;
        }
        CmmUser formerHost = userList.getHostUser();
        if (formerHost != null) {
            formerHost.setHost(false);
        }
        myself.setHost(true);
        ConfInstanceManager.getInstance().fireUserCmd(CMD_HOST_CHANGED, myself.getNodeId());
        return true;
    }
}
