/*
 * A row value that pairs a fixed user id and a non-null screen name with a chosen flag, which is
 * the only field that changes after construction.
 */
package com.belrozo.videobox.confapp.meeting.report;

import androidx.annotation.NonNull;

/** A participant row of the report's choice list. */
public class ChooseReportParticipantItem {
    private final long userId;
    @NonNull
    private final String screenName;
    private boolean chosen;

    public ChooseReportParticipantItem(long userId, @NonNull String screenName, boolean chosen) {
        this.userId = userId;
        this.screenName = screenName;
        this.chosen = chosen;
    }

    public long getUserId() {
        return userId;
    }

    @NonNull
    public String getScreenName() {
        return screenName;
    }

    public boolean isChosen() {
        return chosen;
    }

    /**
     * ZmInMeetingReportMgr.UserCtrl sets this after each tap to mirror its chosen set.
     */
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
