package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.VideoBoxApplication;

import us.zoom.androidlib.utils.ZmUIUtils;

/** Meeting screen helpers. */
public class MeetingHelper2 {
    /** A preloaded scene is laid out one display width to the right, out of sight. */
    public static int getPreloadOffsetX() {
        return ZmUIUtils.getDisplayInfo(VideoBoxApplication.getNonNullInstance()).x;
    }
}
