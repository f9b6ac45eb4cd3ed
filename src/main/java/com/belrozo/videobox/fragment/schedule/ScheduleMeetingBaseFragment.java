package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.view.ScheduledMeetingItem;

/**
 * Schedules a new meeting, or with "isEditMeeting" edits the "meetingItem" of the arguments.
 * Save hands the form to the engine; a new meeting it keeps goes to
 * {@link #onMeetingConfirmed}, an edited one to {@link #onMeetingItemReturned}.
 */
public abstract class ScheduleMeetingBaseFragment extends MeetingFormBaseFragment {
    private boolean isEditMeeting() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("isEditMeeting");
    }

    @NonNull
    @Override
    protected ScheduledMeetingItem loadMeetingItem() {
        Bundle args = getArguments();
        ScheduledMeetingItem item = args == null ? null : (ScheduledMeetingItem) args.getSerializable("meetingItem");
        return item == null ? new ScheduledMeetingItem() : item;
    }

    @Override
    protected void onSave() {
        prepareSubmit();
        MeetingHelper helper = getMeetingHelper();
        boolean edit = isEditMeeting();
        ScheduledMeetingItem saved = edit ? helper.editMeeting(meetingItem) : helper.scheduleMeeting(meetingItem);
        if (saved == null) {
            onSaveFailed();
        } else if (edit) {
            onMeetingItemReturned(saved);
        } else {
            onMeetingConfirmed(saved);
        }
    }

    @Override
    protected void onCancel() {
        onCloseFragment();
    }

    /** Called before the form is handed to the engine. */
    protected void prepareSubmit() {
    }

    /** An edited meeting was saved; it is confirmed like a new one. */
    protected void onMeetingItemReturned(@Nullable ScheduledMeetingItem meetingItem) {
        onMeetingConfirmed(meetingItem);
    }

    /** A meeting was saved; the result goes to {@link #onMeetingResult}. */
    protected void onMeetingConfirmed(@Nullable ScheduledMeetingItem meetingItem) {
        if (meetingItem != null) {
            onMeetingResult(meetingItem);
        }
    }

    protected void onMeetingResult(@NonNull ScheduledMeetingItem item) {
    }

    /** Leaves the form without saving. */
    protected void onCloseFragment() {
        finishFragment(true);
    }
}
