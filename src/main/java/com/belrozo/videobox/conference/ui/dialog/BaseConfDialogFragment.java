package com.belrozo.videobox.conference.ui.dialog;

import androidx.annotation.NonNull;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A meeting dialog that hears of what happens to the meeting's users. */
public abstract class BaseConfDialogFragment extends ZMDialogFragment {
    /** Something (the action: a user event or a role command) happened to these users. */
    protected abstract void onUserAction(int action, @NonNull List<Long> userIds);
}
