package com.belrozo.videobox.ptapp.dataitem;

import java.io.Serializable;

/** A sign-in rule a meeting can require of its attendees: its name and the domains it allows. */
public class LoginMeetingAuthItem implements Serializable {
    private final String authId;
    private final String authName;
    private final String authDomain;

    public LoginMeetingAuthItem(String authId, String authName, String authDomain) {
        this.authId = authId;
        this.authName = authName;
        this.authDomain = authDomain;
    }

    public String getAuthId() {
        return authId;
    }

    public String getAuthName() {
        return authName;
    }

    public String getAuthDomain() {
        return authDomain;
    }
}
