/*
 * fromZoomBuddy copies the buddy's jid, name, e-mail and local picture path, with no phone number.
 * The constructor sets the other four fields once; only the avatar path can change later.
 */
package com.belrozo.videobox.view;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/** A contact of the address book: chat id, name, e-mail and phone. */
public class IMAddrBookItem implements Serializable {
    private final String jid;
    private final String screenName;
    private final String email;
    private final String phoneNumber;
    /**
     * The only field that can change after construction; null until set by fromZoomBuddy or
     * setAvatarPath.
     */
    private String avatarPath;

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

    /** The contact of a chat buddy; null for none. */
    @Nullable
    public static IMAddrBookItem fromZoomBuddy(@Nullable ZoomBuddy buddy) {
        if (buddy == null) {
            return null;
        }
        // A buddy gives no phone number, so getPhoneNumber returns null for these items.
        IMAddrBookItem item = new IMAddrBookItem(buddy.getJid(), buddy.getScreenName(), buddy.getEmail(), null);
        // Set directly, as the constructor takes no avatar path.
        item.avatarPath = buddy.getLocalPicturePath();
        return item;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
