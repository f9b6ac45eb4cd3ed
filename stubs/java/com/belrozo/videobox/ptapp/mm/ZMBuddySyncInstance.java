// Stand-in for the chat engine's buddy cache: answers from the messenger's buddies.
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;

public class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance instance = new ZMBuddySyncInstance();

    public static ZMBuddySyncInstance getInsatance() {
        return instance;
    }

    /** The buddy with this jid; a group id finds none. */
    @Nullable
    public ZoomBuddy getBuddyByJid(String jid, boolean fetchWhenMissing) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getBuddyWithJID(jid);
    }
}
