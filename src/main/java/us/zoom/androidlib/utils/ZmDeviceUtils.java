package us.zoom.androidlib.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import us.zoom.androidlib.data.DeviceModelRank;

public class ZmDeviceUtils {
    /** A tablet is a screen of 600dp or more on its shorter side. */
    public static boolean isTabletNew(@Nullable Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** High from 8 processors, Medium from 4, else Low. */
    public static DeviceModelRank getDeviceModelRank() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores >= 8 ? DeviceModelRank.High : cores >= 4 ? DeviceModelRank.Medium : DeviceModelRank.Low;
    }
}
