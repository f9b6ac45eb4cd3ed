/*
 * Shows sign-in error alerts: the given message with a single OK button. Its null listener means
 * tapping OK just dismisses the alert.
 */
package com.belrozo.videobox.login;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** The sign-in screens' alerts. */
public class LoginDialogs {
    public static void showErrorDialog(ZMActivity activity, String message) {
        new ZMAlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create()
                .show();
    }
}
