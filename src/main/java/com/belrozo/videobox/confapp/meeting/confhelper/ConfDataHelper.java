package com.belrozo.videobox.confapp.meeting.confhelper;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.ConfChatAttendeeItem;

/** What the user chose for the meeting screen. */
public class ConfDataHelper {
    private static final ConfDataHelper INSTANCE = new ConfDataHelper();

    private boolean mIsMyVideoStarted = false;
    private boolean mIsShowMyVideoInGalleryView = true;
    @Nullable
    private ConfChatAttendeeItem mConfChatAttendeeItem;

    public static ConfDataHelper getInstance() {
        return INSTANCE;
    }

    /** Whether my video is sending. */
    public boolean isMyVideoStarted() {
        return mIsMyVideoStarted;
    }

    public void setMyVideoStarted(boolean started) {
        mIsMyVideoStarted = started;
    }

    /** Whether my own video has a tile in the gallery. */
    public boolean ismIsShowMyVideoInGalleryView() {
        return mIsShowMyVideoInGalleryView;
    }

    public void setmIsShowMyVideoInGalleryView(boolean show) {
        mIsShowMyVideoInGalleryView = show;
    }

    /** The one the user last chose to chat with in the meeting; null until chosen. */
    @Nullable
    public ConfChatAttendeeItem getmConfChatAttendeeItem() {
        return mConfChatAttendeeItem;
    }

    public void setmConfChatAttendeeItem(@Nullable ConfChatAttendeeItem item) {
        mConfChatAttendeeItem = item;
    }
}
