/*
 * String tests that accept null: emptiness, equality that treats null as empty, email validation,
 * line-break detection and URL extraction. The platform's Patterns regexes do the matching.
 */
package us.zoom.androidlib.utils;

import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class ZmStringUtils {
    public static boolean isEmptyOrNull(@Nullable String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyOrSpace(@Nullable CharSequence s) {
        // Whitespace alone counts as empty: " \t" trims to length 0, so the result is true.
        return s == null || s.toString().trim().length() == 0;
    }

    /** Null and empty count as the same string. */
    public static boolean isSameString(@Nullable String a, @Nullable String b) {
        return safeString(a).equals(safeString(b));
    }

    /** Like isSameString, but null matches nothing. */
    public static boolean isSameStringForNotAllowNull(@Nullable String a, @Nullable String b) {
        // isSameStringForNotAllowNull(null, null) is false, whereas isSameString(null, "") is
        // true.
        return a != null && a.equals(b);
    }

    @NonNull
    public static String safeString(@Nullable String s) {
        return s == null ? "" : s;
    }

    public static boolean isValidEmailAddress(@Nullable String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public static boolean containesLinebreak(@Nullable String s) {
        return s != null && (s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0);
    }

    /** The web addresses in the text, in order. */
    @NonNull
    public static List<String> getUrls(@Nullable CharSequence text) {
        List<String> urls = new ArrayList<>();
        if (text == null) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        // Each find resumes after the previous match, so the URLs come out in text order and never
        // overlap.
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }
}
