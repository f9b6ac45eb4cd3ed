package com.belrozo.videobox.fragment.tablet.home;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.ScheduledMeetingItem;

/** The tablet home, told of a meeting scheduled or edited in one of its dialogs. */
public interface TabletHomeCallback {
    void onMeetingConfirmed(@Nullable ScheduledMeetingItem item);
}
