package us.zoom.proguard;

import android.text.style.QuoteSpan;

/** One line of a quoted block; index numbers the lines of a block from 1. */
public class BlockStyleSpan extends QuoteSpan implements RichStyleSpan {
    private final int index;

    public BlockStyleSpan(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
