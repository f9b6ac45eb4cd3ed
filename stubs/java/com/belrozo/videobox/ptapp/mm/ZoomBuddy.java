// Stand-in for the chat engine's contact record: one buddy held in memory.
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String jid;
    private String screenName;
    private String email;
    private String localPicturePath;
    private boolean online;
    private boolean e2eCapable;
    private int accountStatus;
    private boolean zoomRoom;
    private boolean imBlockedByIB;

    public ZoomBuddy(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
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

    public ZoomBuddy setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getLocalPicturePath() {
        return localPicturePath;
    }

    public boolean isOnline() {
        return online;
    }

    public ZoomBuddy setOnline(boolean online) {
        this.online = online;
        return this;
    }

    public ZoomBuddy setE2ECapable(boolean e2eCapable) {
        this.e2eCapable = e2eCapable;
        return this;
    }

    /** 2 when chats with this buddy can be end-to-end encrypted, else 0; the option does not change it. */
    public int getE2EAbility(int myOption) {
        return e2eCapable ? 2 : 0;
    }

    public boolean hasOnlineE2EResource() {
        return online && e2eCapable;
    }

    /** 0 when the account is active. */
    public int getAccountStatus() {
        return accountStatus;
    }

    public ZoomBuddy setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
        return this;
    }

    public boolean isZoomRoom() {
        return zoomRoom;
    }

    public ZoomBuddy setZoomRoom(boolean zoomRoom) {
        this.zoomRoom = zoomRoom;
        return this;
    }

    public boolean isIMBlockedByIB() {
        return imBlockedByIB;
    }

    void setIMBlockedByIB(boolean blocked) {
        this.imBlockedByIB = blocked;
    }
}
