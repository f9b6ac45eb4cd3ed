/*
 * True on Android 5.0 (API 21) or later.
 */
package us.zoom.androidlib.utils;

import android.os.Build;

public class ZmOsUtils {
    public static boolean isAtLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
