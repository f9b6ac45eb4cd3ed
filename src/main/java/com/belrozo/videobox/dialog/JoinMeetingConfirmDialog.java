/*
 * Shows an alert asking the user to confirm joining a meeting. Only the Join button reaches the
 * listener.
 */
package com.belrozo.videobox.dialog;

import android.content.Context;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Asks before joining a meeting found in a message. */
public class JoinMeetingConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    public static void show(Context context, final OnConfirmListener listener) {
        new ZMAlertDialog.Builder(context)
                .setMessage(R.string.zm_msg_join_meeting_confirm)
                .setPositiveButton(R.string.zm_btn_join_meeting, (d, which) -> listener.onConfirm())
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create().show();
    }
}
