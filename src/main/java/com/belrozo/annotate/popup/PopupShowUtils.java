package com.belrozo.annotate.popup;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import us.zoom.androidlib.widget.ZMPopupWindow;

public class PopupShowUtils {
    /**
     * Shows the popup at the anchor, shifted by the offsets (a negative y lifts it above the
     * anchor), centred on the target view's middle plus xOff.
     */
    public static void showTopPopup(@NonNull ZMPopupWindow popup, @NonNull View anchor, @NonNull View target,
            int xOff, int yOff, int gravity) {
        if (popup.isShowing()) {
            return;
        }
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = xOff + target.getWidth() / 2 - content.getMeasuredWidth() / 2;
        popup.showAsDropDown(anchor, x, yOff, gravity == Gravity.NO_GRAVITY ? Gravity.START : gravity);
    }
}
