/*
 * Captures the join values at construction. startConfrence passes them as MeetingLauncher extras
 * in an Intent for ConfActivityNormal, started from the given activity.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.joinscene;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.utils.meeting.MeetingLauncher;

import us.zoom.androidlib.app.ZMActivity;

/** Joins a meeting on this phone by its number, with my name and my audio and video choices. */
public class ZMJoinById {
    private final long confNumber;
    @Nullable
    private final String screenName;
    @Nullable
    private final String vanityUrl;
    @Nullable
    private final String password;
    private final boolean noAudio;
    private final boolean noVideo;

    /**
     * Holds values only; nothing is checked here, so a zero number or a null name goes unchanged
     * into the intent extras.
     */
    public ZMJoinById(long confNumber, @Nullable String screenName, @Nullable String vanityUrl,
                      @Nullable String password, boolean noAudio, boolean noVideo) {
        this.confNumber = confNumber;
        this.screenName = screenName;
        this.vanityUrl = vanityUrl;
        this.password = password;
        this.noAudio = noAudio;
        this.noVideo = noVideo;
    }

    /** Opens the meeting screen, which joins the meeting. */
    public void startConfrence(@NonNull ZMActivity activity) {
        Intent intent = new Intent(activity, ConfActivityNormal.class);
        intent.putExtra(MeetingLauncher.EXTRA_CONF_NUMBER, confNumber);
        intent.putExtra(MeetingLauncher.EXTRA_SCREEN_NAME, screenName);
        intent.putExtra(MeetingLauncher.EXTRA_VANITY_URL, vanityUrl);
        intent.putExtra(MeetingLauncher.EXTRA_NO_AUDIO, noAudio);
        intent.putExtra(MeetingLauncher.EXTRA_NO_VIDEO, noVideo);
        // Starts the screen in the caller's task, since no new-task flag is added.
        activity.startActivity(intent);
    }
}
