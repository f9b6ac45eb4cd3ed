package com.belrozo.videobox.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.belrozo.videobox.VideoBoxApplication;

public class ThemeHelper {
    /** True when the app runs in the night (dark) UI mode. */
    public static boolean isDarkTheme() {
        Context context = VideoBoxApplication.getGlobalContext();
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
