package com.belrozo.videobox.utils.meeting;

import android.view.View;

import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;

/** Meeting questions the screens ask. */
public class MeetingCommandUtils {
    /**
     * Speaks the text about the view while a screen reader is on; {@code selected} adds that the
     * view is now chosen.
     */
    public static void announceForAccessibility(@Nullable View view, @Nullable String text, boolean selected) {
        if (view == null || text == null || !ZmAccessibilityUtils.isSpokenFeedbackEnabled(view.getContext())) {
            return;
        }
        ZmAccessibilityUtils.announceForAccessibilityCompat(view, selected
                ? text + ", " + view.getContext().getString(us.zoom.videomeetings.R.string.zm_accessibility_icon_item_selected_19247)
                : text);
    }
}
