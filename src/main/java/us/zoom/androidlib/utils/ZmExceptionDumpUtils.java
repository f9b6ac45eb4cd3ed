package us.zoom.androidlib.utils;

import androidx.annotation.NonNull;

import us.zoom.androidlib.util.ZMLog;

/** Reports states that should not happen: logged, and callers return afterwards. */
public class ZmExceptionDumpUtils {
    private static final String TAG = "ZmExceptionDumpUtils";

    public static void throwRuntimeException(@NonNull RuntimeException e) {
        ZMLog.e(TAG, e, "unexpected state");
    }

    public static void throwNullPointException(String what) {
        throwRuntimeException(new NullPointerException(what));
    }
}
