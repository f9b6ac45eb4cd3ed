/*
 * Static log calls that pass a printf-style message and its arguments to the matching
 * android.util.Log level. The private format step expands the pattern first, and if the pattern
 * and arguments do not match, the call logs the raw text instead of throwing.
 */
package us.zoom.androidlib.util;

import android.util.Log;

/** The app's log; messages are format strings with their arguments. */
public class ZMLog {
    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable e, String msg, Object... args) {
        Log.e(tag, format(msg, args), e);
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is used as written, so a literal '%' needs no escaping; a
        // null message becomes "null".
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
