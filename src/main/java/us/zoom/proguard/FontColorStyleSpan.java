/*
 * Text-colour span marked as a RichStyleSpan; getColor returns the foreground colour given at
 * construction.
 */
package us.zoom.proguard;

import android.text.style.ForegroundColorSpan;

public class FontColorStyleSpan extends ForegroundColorSpan implements RichStyleSpan {
    public FontColorStyleSpan(int color) {
        super(color);
    }

    public int getColor() {
        return getForegroundColor();
    }
}
