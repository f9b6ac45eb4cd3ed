package com.belrozo.videobox.confapp.meeting.confhelper;

/** What the user chose for the meeting screen. */
public class ConfDataHelper {
    private static final ConfDataHelper INSTANCE = new ConfDataHelper();

    private boolean mIsMyVideoStarted = false;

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
}
