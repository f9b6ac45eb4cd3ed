package com.belrozo.videobox.view;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMJoinById;
import com.belrozo.videobox.utils.meeting.MeetingLauncher;

import us.zoom.androidlib.app.ZMActivity;

/** The meeting buttons of the chat home. */
public class ChatMeetToolbar {
    /** Starts a scheduled meeting I may start, else joins it, on this phone. */
    public static void joinOrStartMeeting(@NonNull ZMActivity activity, @NonNull ScheduledMeetingItem item) {
        if (item.ismIsCanStartMeetingForMySelf()) {
            MeetingLauncher.startMeeting(activity, false, item.isPMI());
        } else {
            new ZMJoinById(item.getMeetingNo(), null, null, null, false, false).startConfrence(activity);
        }
    }
}
