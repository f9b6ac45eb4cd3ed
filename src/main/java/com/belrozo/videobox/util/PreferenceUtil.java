/*
 * Stores and reads string settings in one private shared-preferences file named by PREFS_NAME,
 * looked up from the application instance on every call.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;

/** The app's own settings, kept in its shared preferences. */
public class PreferenceUtil {
    private static final String PREFS_NAME = "videobox_prefs";

    private static SharedPreferences prefs() {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringValue(String key, @Nullable String value) {
        // apply writes to disk in the background, but a read right after still sees the new value
        // from memory.
        prefs().edit().putString(key, value).apply();
    }

    @Nullable
    public static String readStringValue(String key, @Nullable String defValue) {
        return prefs().getString(key, defValue);
    }
}
