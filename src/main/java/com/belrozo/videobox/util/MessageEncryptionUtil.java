package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** Encryption-related checks of chats. */
public class MessageEncryptionUtil {
    /** True when the chat with myself can be opened. */
    public static boolean isSelfSessionAvailable(String sessionId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger != null && messenger.getMyself() != null
                && messenger.getMyself().getJid().equals(sessionId) && messenger.getSessionById(sessionId) != null;
    }
}
