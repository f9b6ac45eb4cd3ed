package com.belrozo.videobox.utils.im;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.MMChatFragment;

public class ImFileUtils {
    /** Opens the chat in the pane of the screen that holds the manager. */
    public static void startChat(FragmentManager fm, String sessionId) {
        if (fm != null && sessionId != null) {
            MMChatFragment.showAsPane(fm, sessionId);
        }
    }
}
