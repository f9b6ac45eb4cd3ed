/*
 * Checks the default locale's language code against "zh", for any region.
 */
package us.zoom.androidlib.utils;

import java.util.Locale;

public class ZmLanguageUtils {
    public static boolean isChineseLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
