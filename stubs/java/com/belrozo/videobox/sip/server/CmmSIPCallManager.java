// Stand-in for the SIP phone engine's call manager: the user's phone plan and calls held in memory.
package com.belrozo.videobox.sip.server;

import java.util.ArrayList;
import java.util.List;

public class CmmSIPCallManager {
    private static final CmmSIPCallManager instance = new CmmSIPCallManager();

    private boolean pbxEnabled;
    private boolean smsEnabled;
    private final List<String> calls = new ArrayList<>();

    public static CmmSIPCallManager getInstance() {
        return instance;
    }

    /** Gives the user a phone plan (or takes it away), with or without text messages; ends all calls. */
    public void setPhonePlan(boolean pbx, boolean sms) {
        pbxEnabled = pbx;
        smsEnabled = pbx && sms;
        calls.clear();
    }

    public boolean isPbxCallEnabled() {
        return pbxEnabled;
    }

    public boolean isPbxDialEnabled() {
        return pbxEnabled;
    }

    public boolean isPbxSmsEnabled() {
        return smsEnabled;
    }

    public boolean hasActiveSipCall() {
        return !calls.isEmpty();
    }

    /** Places a call to the number; false without a phone plan. */
    public boolean callPeer(String number) {
        if (!pbxEnabled || number == null || number.isEmpty()) {
            return false;
        }
        calls.add(number);
        return true;
    }

    /** Numbers of the calls in progress. */
    public List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
