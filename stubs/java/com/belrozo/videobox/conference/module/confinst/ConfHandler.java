// Stand-in for the conference engine's command handler: checks host keys against the meeting's.
package com.belrozo.videobox.conference.module.confinst;

import androidx.annotation.Nullable;

public class ConfHandler {
    @Nullable
    private String hostKey;
    private boolean myselfHost = false;

    /** Starts a meeting whose server holds this host key; nobody has claimed host yet. */
    public void setHostKey(@Nullable String hostKey) {
        this.hostKey = hostKey;
        myselfHost = false;
    }

    /** A key that matches the meeting's makes me the host. */
    public boolean verifyHostKey(String key) {
        if (hostKey == null || !hostKey.equals(key)) {
            return false;
        }
        myselfHost = true;
        return true;
    }

    public boolean isMyselfHost() {
        return myselfHost;
    }
}
