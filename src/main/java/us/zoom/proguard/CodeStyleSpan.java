/*
 * Monospace TypefaceSpan marked as a RichStyleSpan.
 */
package us.zoom.proguard;

import android.text.style.TypefaceSpan;

public class CodeStyleSpan extends TypefaceSpan implements RichStyleSpan {
    public CodeStyleSpan() {
        super("monospace");
    }
}
