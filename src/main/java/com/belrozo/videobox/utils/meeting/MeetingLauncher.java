package com.belrozo.videobox.utils.meeting;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.app.ZMActivity;

/** Starts or joins a meeting on this phone by opening the meeting screen. */
public class MeetingLauncher {
    public static final String EXTRA_START = "startMeeting";
    public static final String EXTRA_VIDEO_ON = "videoOn";
    public static final String EXTRA_USE_PMI = "usePMI";
    public static final String EXTRA_CONF_NUMBER = "confNumber";
    public static final String EXTRA_SCREEN_NAME = "screenName";
    public static final String EXTRA_VANITY_URL = "vanityUrl";
    public static final String EXTRA_NO_AUDIO = "noAudio";
    public static final String EXTRA_NO_VIDEO = "noVideo";

    /** Starts my meeting, with my video on or off, in my personal meeting room or a new one. */
    public static void startMeeting(@NonNull ZMActivity activity, boolean videoOn, boolean usePMI) {
        Intent intent = new Intent(activity, ConfActivityNormal.class);
        intent.putExtra(EXTRA_START, true);
        intent.putExtra(EXTRA_VIDEO_ON, videoOn);
        intent.putExtra(EXTRA_USE_PMI, usePMI);
        activity.startActivity(intent);
    }
}
