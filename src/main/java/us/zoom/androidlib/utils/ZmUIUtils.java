/*
 * Screen and window helpers read from the context's resources: dp-to-pixel conversion, display
 * size, orientation, multi-window state, the lifecycle owner for a fragment, and dialog width.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public class ZmUIUtils {
    public static int dip2px(@NonNull Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26; 1dp at density 1.5 gives 2.0, which becomes 2.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The display's width and height in pixels. */
    @NonNull
    public static Point getDisplayInfo(@NonNull Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isPortraitMode(@NonNull Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInMultiWindowMode(@Nullable Context context) {
        // Only an Activity can report multi-window mode; any other context, or null, yields false.
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /** The view's lifecycle once the fragment has a view, else the fragment's own. */
    @NonNull
    public static LifecycleOwner getFragmentViewLifecycleOwner(@NonNull Fragment fragment) {
        // getViewLifecycleOwner throws while the fragment has no view, so the fragment itself is
        // returned before onCreateView and after the view is destroyed.
        return fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
    }

    /** Lets the dialog's window fill the screen's width when wide, else keeps its own size. */
    public static void adjustWindow(@Nullable Dialog dialog, boolean wide) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // The height always wraps the content; only the width switches between the full window and
        // the content's width.
        window.setLayout(wide ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
