// Stand-in for the native room-pairing manager behind ZmZRMgr: holds the room paired to this phone in memory.
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

public class ZmZRMgr {
    private static final ZmZRMgr instance = new ZmZRMgr();

    @Nullable
    private PairedRoomInfo pairedZRInfo;

    /** A room paired to this phone. */
    public static class PairedRoomInfo {
        public String mSharingKey;
        private final String name;

        public PairedRoomInfo(String name, String sharingKey) {
            this.name = name;
            this.mSharingKey = sharingKey;
        }

        public String getName() {
            return name;
        }
    }

    public static ZmZRMgr getInstance() {
        return instance;
    }

    public boolean hasPairedZRInfo() {
        return pairedZRInfo != null;
    }

    @Nullable
    public PairedRoomInfo getPairedZRInfo() {
        return pairedZRInfo;
    }

    /** Signing out unpairs the room: the pairing belongs to the signed-in account. */
    public void onLogout() {
        pairedZRInfo = null;
    }
}
