// Stand-in for the conference engine's breakout-room manager of the in-memory meeting.
package com.belrozo.videobox.confapp.bo;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.List;

public class BOMgr {
    private final List<String> rooms = new ArrayList<>();
    private boolean started;

    private static boolean amIHost() {
        return ConfInstanceManager.getInstance().getUserList().isMyselfHostOrCoHost();
    }

    public void createRoom(@NonNull String name) {
        rooms.add(name);
    }

    @NonNull
    public List<String> getRooms() {
        return new ArrayList<>(rooms);
    }

    /** Opens the rooms; the host or a co-host only, and only with rooms. */
    public boolean startBO() {
        if (!amIHost() || rooms.isEmpty()) {
            return false;
        }
        started = true;
        return true;
    }

    public boolean isBOStarted() {
        return started;
    }

    /** Ends all rooms; the host or a co-host only. */
    public boolean stopBO() {
        if (!amIHost() || !started) {
            return false;
        }
        started = false;
        return true;
    }
}
