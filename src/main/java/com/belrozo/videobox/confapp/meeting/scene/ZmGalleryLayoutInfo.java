/*
 * A mutable value of ten public ints describing a gallery grid, with a copy constructor and
 * deepCopy that copy every field from another instance.
 */
package com.belrozo.videobox.confapp.meeting.scene;

/** A gallery grid: its size, the unit size, the margins inside each cell and the gaps between cells. */
public class ZmGalleryLayoutInfo {
    public int cols;
    public int rows;
    public int width;
    public int height;
    public int unitWidth;
    public int unitHeight;
    public int gapHorizontal;
    public int gapVertical;
    public int unitMarginHorizontal;
    public int unitMarginVertical;

    public ZmGalleryLayoutInfo() {
    }

    public ZmGalleryLayoutInfo(ZmGalleryLayoutInfo other) {
        deepCopy(other);
    }

    /**
     * The fields are primitives, so copying them one by one gives a fully independent copy; any
     * field added later must be copied here too.
     */
    public void deepCopy(ZmGalleryLayoutInfo other) {
        cols = other.cols;
        rows = other.rows;
        width = other.width;
        height = other.height;
        unitWidth = other.unitWidth;
        unitHeight = other.unitHeight;
        gapHorizontal = other.gapHorizontal;
        gapVertical = other.gapVertical;
        unitMarginHorizontal = other.unitMarginHorizontal;
        unitMarginVertical = other.unitMarginVertical;
    }
}
