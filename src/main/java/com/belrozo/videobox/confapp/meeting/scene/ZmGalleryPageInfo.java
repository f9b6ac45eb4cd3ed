/*
 * A mutable set of public ints for one gallery page, holding the inputs and the resulting grid and
 * unit size, with a readable toString.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import androidx.annotation.NonNull;

/** One gallery page: the view, its margins and gaps, and the grid computed for it. */
public class ZmGalleryPageInfo {
    public int viewWidth;
    public int viewHeight;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int minGapHorizontal;
    public int minGapVertical;
    public int videoCountInCurrentPage;
    public int rows;
    public int cols;
    public int unitWidth;
    public int unitHeight;

    @NonNull
    @Override
    public String toString() {
        // For example, a 1080x1920 view with a 2-row, 3-column grid prints as view=1080x1920 and
        // grid=2x3, rows before cols.
        return "ZmGalleryPageInfo{view=" + viewWidth + "x" + viewHeight + ", margins=" + marginLeft + "," + marginTop + ","
                + marginRight + "," + marginBottom + ", videos=" + videoCountInCurrentPage + ", grid=" + rows + "x" + cols
                + ", unit=" + unitWidth + "x" + unitHeight + "}";
    }
}
