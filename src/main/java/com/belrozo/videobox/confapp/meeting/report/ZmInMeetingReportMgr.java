package com.belrozo.videobox.confapp.meeting.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/** The report of participants for abuse, from choosing whom to report to sending it. */
public class ZmInMeetingReportMgr {
    private static final ZmInMeetingReportMgr instance = new ZmInMeetingReportMgr();

    @NonNull
    private long[] reportedUserIds = new long[0];

    @NonNull
    public static ZmInMeetingReportMgr getInstance() {
        return instance;
    }

    /** Starts a report of these users from the activity. */
    public void startReport(@Nullable FragmentActivity activity, @NonNull long[] userIds) {
        if (activity == null) {
            return;
        }
        reportedUserIds = userIds.clone();
    }

    /** The users of the report under way. */
    @NonNull
    public long[] getReportedUserIds() {
        return reportedUserIds.clone();
    }
}
