/*
 * Relative-size span that keeps the size code it was built from.
 */
package us.zoom.proguard;

import android.text.style.RelativeSizeSpan;

/** Size 0 is small, 1 normal, 2 large. */
public class FontSizeStyleSpan extends RelativeSizeSpan implements RichStyleSpan {
    private final int size;

    public FontSizeStyleSpan(int size) {
        // Scales text by 0.8 for size 0 and by 1.3 for size 2; size 1 and any other value keep
        // 1.0.
        super(size == 0 ? 0.8f : size == 2 ? 1.3f : 1f);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
