/*
 * A PopupWindow subclass that only adds the constructor taking a content view, width and height,
 * with no behavior of its own.
 */
package us.zoom.androidlib.widget;

import android.view.View;
import android.widget.PopupWindow;

/** The app's popup window. */
public class ZMPopupWindow extends PopupWindow {
    public ZMPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
