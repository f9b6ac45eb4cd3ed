/*
 * Reports whether the app is in the dark UI mode by asking ThemeHelper.
 */
package com.belrozo.videobox.utils;

public class DarkModeUtils {
    public static boolean isDarkMode() {
        return ThemeHelper.isDarkTheme();
    }
}
