package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmStringUtils;

/** The names shown for buddies. */
public class BuddyNameUtil {
    /** The buddy's name, else e-mail, else jid; the synced record is preferred when it has a name. */
    public static String getBuddyDisplayName(@Nullable ZoomBuddy buddy, @Nullable ZoomBuddy synced) {
        ZoomBuddy preferred = synced != null && !ZmStringUtils.isEmptyOrNull(synced.getScreenName()) ? synced : buddy;
        if (preferred == null) {
            return "";
        }
        if (!ZmStringUtils.isEmptyOrNull(preferred.getScreenName())) {
            return preferred.getScreenName();
        }
        return !ZmStringUtils.isEmptyOrNull(preferred.getEmail()) ? preferred.getEmail() : preferred.getJid();
    }
}
