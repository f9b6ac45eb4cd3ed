package com.belrozo.videobox.confapp.meeting.confhelper;

/** What the user chose for the meeting screen. */
public class ConfDataHelper {
    private static final ConfDataHelper INSTANCE = new ConfDataHelper();

    private boolean mIsShowMyVideoInGalleryView = true;

    public static ConfDataHelper getInstance() {
        return INSTANCE;
    }

    /** Whether my own video has a tile in the gallery. */
    public boolean ismIsShowMyVideoInGalleryView() {
        return mIsShowMyVideoInGalleryView;
    }

    public void setmIsShowMyVideoInGalleryView(boolean show) {
        mIsShowMyVideoInGalleryView = show;
    }
}
