/*
 * Shows and hides the soft keyboard through InputMethodManager, doing nothing when the context,
 * view or manager is missing. Hiding works by window token, so any view attached to the window
 * will do.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

public class ZmKeyboardUtils {
    public static void closeSoftKeyboard(@Nullable Context context, @Nullable View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openSoftKeyboard(@Nullable Context context, @Nullable View view) {
        if (context == null || view == null) {
            return;
        }
        // The view takes focus before the request so the keyboard has a target for its input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeSoftKeyboardInActivity(@Nullable ZMActivity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view, the decor view still carries the window's token, which is all
        // hiding needs.
        View focus = activity.getCurrentFocus();
        closeSoftKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
