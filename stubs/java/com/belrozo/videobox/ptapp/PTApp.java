// Stand-in for the native meeting, chat and phone engine behind PTApp: holds its state in memory.
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.ISIPCallAPI;

public class PTApp {
    private static final PTApp instance = new PTApp();

    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private boolean webSignedOn = false;
    private final ISIPCallAPI sipCallAPI = new ISIPCallAPI();
    private final PTUserProfile currentUserProfile = new PTUserProfile();
    @Nullable
    private MeetingInfoProtos.MeetingInfoProto activeMeetingItem;
    private String callOutCallerID = "";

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

    @Nullable
    public ISIPCallAPI getSipCallAPI() {
        return sipCallAPI;
    }

    /** The number shown to those this user calls out to; "" for the account's default number. */
    public String getCallOutCallerID() {
        return callOutCallerID;
    }

    public void setCallOutCallerID(@Nullable String callerID) {
        callOutCallerID = callerID == null ? "" : callerID;
    }

    /** The meeting this user is in, or null. */
    @Nullable
    public MeetingInfoProtos.MeetingInfoProto getActiveMeetingItem() {
        return activeMeetingItem;
    }

    /** The engine joins (or, with null, leaves) the meeting. */
    public void setActiveMeetingItem(@Nullable MeetingInfoProtos.MeetingInfoProto meetingItem) {
        activeMeetingItem = meetingItem;
    }

    @Nullable
    public PTUserProfile getCurrentUserProfile() {
        return currentUserProfile;
    }
}
