package com.belrozo.videobox.view;

import java.io.Serializable;

/** A contact of the address book: chat id, name, e-mail and phone. */
public class IMAddrBookItem implements Serializable {
    private final String jid;
    private final String screenName;
    private final String email;
    private final String phoneNumber;

    public IMAddrBookItem(String jid, String screenName, String email, String phoneNumber) {
        this.jid = jid;
        this.screenName = screenName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
