package us.zoom.proguard;

import android.text.style.RelativeSizeSpan;

/** Heading levels 1 to 3 are larger text; level 4 is a plain paragraph. */
public class HeadingStyleSpan extends RelativeSizeSpan implements RichStyleSpan {
    private final int level;

    public HeadingStyleSpan(int level) {
        super(level == 1 ? 1.6f : level == 2 ? 1.4f : level == 3 ? 1.2f : 1f);
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
