/*
 * Background-colour span marked as a RichStyleSpan; getColor returns the colour given at
 * construction.
 */
package us.zoom.proguard;

import android.text.style.BackgroundColorSpan;

public class BackgroundColorStyleSpan extends BackgroundColorSpan implements RichStyleSpan {
    public BackgroundColorStyleSpan(int color) {
        super(color);
    }

    public int getColor() {
        return getBackgroundColor();
    }
}
