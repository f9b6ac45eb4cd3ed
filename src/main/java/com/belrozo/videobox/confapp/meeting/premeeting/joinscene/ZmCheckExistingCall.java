/*
 * Does all its work in the constructor. When CallStateHelper reports a meeting in progress it
 * shows an alert with only an OK button; otherwise it starts ConfActivityNormal with just the
 * meeting number.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.joinscene;

import android.content.Intent;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.utils.meeting.MeetingLauncher;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.CallStateHelper;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** Joins a meeting by number unless the user is already in one. */
public class ZmCheckExistingCall {
    public ZmCheckExistingCall(ZMActivity activity, long meetingNumber) {
        if (CallStateHelper.isInMeeting()) {
            new ZMAlertDialog.Builder(activity)
                    .setMessage(R.string.zm_msg_already_in_meeting)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create().show();
            // Returns before building the intent, so no second meeting screen is started.
            return;
        }
        Intent intent = new Intent(activity, ConfActivityNormal.class);
        // Only the number is passed; no name, audio or video choice goes with it.
        intent.putExtra(MeetingLauncher.EXTRA_CONF_NUMBER, meetingNumber);
        activity.startActivity(intent);
    }
}
