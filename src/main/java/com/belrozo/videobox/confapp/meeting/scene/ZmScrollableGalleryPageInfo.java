package com.belrozo.videobox.confapp.meeting.scene;

/** A page of the scrollable gallery: the parent's size and the base unit every page shares. */
public class ZmScrollableGalleryPageInfo extends ZmGalleryPageInfo {
    public int parentWidth;
    public int parentHeight;
    public int maxCols;
    public int maxRows;
    public int maxVideoCount;
    public int baseUnitWidth;
    public int baseUnitHeight;
    public int pageIndex;
    public int unitAspectMode;
}
