package us.zoom.proguard;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.belrozo.videobox.VideoBoxApplication;

/** Single sign-on options set by the device's administrator (managed app restrictions). */
public class SsoLoginConfig {
    public static final String KEY_DOMAIN_LOCKED = "sso_domain_locked";
    public static final String KEY_CLOSE_ON_BACK = "sso_close_on_back";

    /** The company domain can't be changed, nor email sign-in chosen. */
    public static boolean isDomainLocked() {
        return getRestriction(KEY_DOMAIN_LOCKED);
    }

    /** Back on the sign-in screen leaves the app's sign-in. */
    public static boolean shouldCloseOnBack() {
        return getRestriction(KEY_CLOSE_ON_BACK);
    }

    private static boolean getRestriction(String key) {
        Context context = VideoBoxApplication.getGlobalContext();
        if (context == null) {
            return false;
        }
        RestrictionsManager manager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle restrictions = manager == null ? null : manager.getApplicationRestrictions();
        return restrictions != null && restrictions.getBoolean(key, false);
    }
}
