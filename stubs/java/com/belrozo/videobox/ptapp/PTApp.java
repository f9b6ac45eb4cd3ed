// Stand-in for the native meeting, chat and phone engine behind PTApp: holds its state in memory.
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class PTApp {
    private static final PTApp instance = new PTApp();

    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final MeetingHelper meetingHelper = new MeetingHelper();
    private boolean webSignedOn = false;

    public static PTApp getInstance() {
        return instance;
    }

    /** True while a user is signed in. */
    public boolean isWebSignedOn() {
        return webSignedOn;
    }

    /** Signs the user out; the reason and the keep-data flag are the engine's own. */
    public void logout(int reason, boolean keepData) {
        webSignedOn = false;
    }

    @Nullable
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    /** The scheduler of the signed-in user's meetings. */
    @Nullable
    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }
}
