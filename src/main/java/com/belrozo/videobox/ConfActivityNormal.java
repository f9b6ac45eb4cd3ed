package com.belrozo.videobox;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** The meeting screen. */
public class ConfActivityNormal extends ConfActivity {
    /** Tells the user that the host key was accepted and they now host the meeting. */
    public void showVerifyHostKeyDialog() {
        new ZMAlertDialog.Builder(this)
                .setMessage(R.string.zm_msg_hostkey_verified)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create()
                .show();
    }
}
