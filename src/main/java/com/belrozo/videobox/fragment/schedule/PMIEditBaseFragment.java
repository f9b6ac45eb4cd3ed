package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.ScheduledMeetingItem;

/**
 * Edits the personal meeting ID meeting the engine keeps. Save stores it and hands it to
 * {@link #returnMeeting}; Cancel goes to {@link #close}.
 */
public abstract class PMIEditBaseFragment extends MeetingFormBaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hideScheduleOnlyOptions();
        applyBackground(view);
        onInitView(view);
        return view;
    }

    @NonNull
    @Override
    protected ScheduledMeetingItem loadMeetingItem() {
        return getMeetingHelper().getPMIMeetingItem();
    }

    @Override
    protected void onSave() {
        ScheduledMeetingItem saved = getMeetingHelper().updatePMIMeeting(meetingItem);
        if (saved == null) {
            onSaveFailed();
        } else {
            returnMeeting(saved);
        }
    }

    @Override
    protected void onCancel() {
        close(true);
    }

    protected void onInitView(View view) {
    }

    protected void applyBackground(@NonNull View contentView) {
    }

    /** The saved meeting; by default it is confirmed. */
    protected void returnMeeting(@NonNull ScheduledMeetingItem meetingItem) {
        onMeetingConfirmed(meetingItem);
    }

    protected void onMeetingConfirmed(@Nullable ScheduledMeetingItem meetingItem) {
    }

    /** Leaves without saving; by default the dismissal is requested. */
    protected void close(boolean animate) {
        onDismissRequested(false);
    }

    protected void onDismissRequested(boolean needUpdatePMIInfo) {
    }
}
