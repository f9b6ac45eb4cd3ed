/*
 * Sets an activity's status bar color from a color resource and switches the light-status-bar flag
 * so the icons stay readable.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class ZmStatusBarUtils {
    /** Colors the status bar; darkIcons asks for dark icons on a light bar. */
    public static void renderStatueBar(@Nullable Activity activity, boolean darkIcons, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes; writing
        // that bit alone would clear every other system UI flag.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
