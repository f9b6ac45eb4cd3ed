/*
 * Italic StyleSpan marked as a RichStyleSpan, taking no arguments.
 */
package us.zoom.proguard;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class ItalicStyleSpan extends StyleSpan implements RichStyleSpan {
    public ItalicStyleSpan() {
        super(Typeface.ITALIC);
    }
}
