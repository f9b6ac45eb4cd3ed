/*
 * Bold StyleSpan marked as a RichStyleSpan, taking no arguments.
 */
package us.zoom.proguard;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class BoldStyleSpan extends StyleSpan implements RichStyleSpan {
    public BoldStyleSpan() {
        super(Typeface.BOLD);
    }
}
