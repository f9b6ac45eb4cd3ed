/*
 * Shows a toast from a string resource or from text; the text overload returns without showing
 * anything when the context is null.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.Toast;

/** Short messages; duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
public class ZMToast {
    public static void show(Context context, int resId, int duration) {
        show(context, context.getText(resId), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
