package us.zoom.androidlib.utils;

import android.content.Context;

import androidx.annotation.Nullable;

public class ZmDeviceUtils {
    /** A tablet is a screen of 600dp or more on its shorter side. */
    public static boolean isTabletNew(@Nullable Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
