/*
 * Cancelable alert that reports a host key error and leaves the retry action to subclasses through
 * onEnterAgain.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public abstract class HostKeyErrorDialog extends ZMDialogFragment {
    protected abstract void onEnterAgain();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button calls the subclass's onEnterAgain; the negative button's listener is
        // empty, so cancel takes no action beyond the alert's own button handling.
        return new ZMAlertDialog.Builder(getLifecycleActivity()).setCancelable(true).setMessage(R.string.zm_lbl_hostkey_error_desc).setPositiveButton(R.string.zm_btn_enter_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HostKeyErrorDialog.this.onEnterAgain();
            }
        }).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
    }
}
