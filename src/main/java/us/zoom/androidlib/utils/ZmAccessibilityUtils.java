/*
 * Accessibility helpers that accept null: one reports whether spoken feedback is active, and the
 * other two send a focus event or an announcement to a view, doing nothing when the view or text
 * is null.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Nullable;

public class ZmAccessibilityUtils {
    /** True while a screen reader speaks what is touched. */
    public static boolean isSpokenFeedbackEnabled(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Accessibility being enabled is not enough on its own; touch exploration must also be on,
        // otherwise the result is false.
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /** Moves the screen reader's focus to the view. */
    public static void sendAccessibilityFocusEvent(@Nullable View view) {
        if (view != null) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    public static void announceForAccessibilityCompat(@Nullable View view, @Nullable CharSequence text) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }
}
