package us.zoom.proguard;

import android.text.style.LeadingMarginSpan;

/** An indent given in pixels; one level is 40 pixels. */
public class IndentStyleSpan extends LeadingMarginSpan.Standard implements RichStyleSpan {
    private final int indent;

    public IndentStyleSpan(int indent) {
        super(indent);
        this.indent = indent;
    }

    public int getLevel() {
        return indent / 40;
    }
}
