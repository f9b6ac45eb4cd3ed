package com.belrozo.videobox.fragment.meeting;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.ui.dialog.ConfObserverDialog;

import java.util.List;

/** A dialog about one participant; it closes when something happens to that participant. */
public abstract class MeetingBaseDialog extends ConfObserverDialog {
    protected long userId;

    @Override
    protected void onUserAction(int action, @NonNull List<Long> userIds) {
        if (userId != 0 && userIds.contains(userId)) {
            dismiss();
        }
    }
}
