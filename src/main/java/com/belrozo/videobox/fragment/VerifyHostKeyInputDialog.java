/*
 * Collects a host key and checks it through the conference handler. A wrong key opens an error
 * dialog. A correct key asks a ConfActivityNormal host to show its verify-host-key dialog.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.ui.dialog.ConfInputDialogBase;

import us.zoom.androidlib.utils.ZmStringUtils;

public class VerifyHostKeyInputDialog extends ConfInputDialogBase {
    /**
     * The caller's title is passed to the base input dialog under ARG_TEXT, and the tag is chosen
     * by the caller.
     */
    public static void showVerifyHostKeyInputDialog(FragmentManager fm, String title, String tag) {
        Bundle args = new Bundle();
        VerifyHostKeyInputDialog dialog = new VerifyHostKeyInputDialog();
        args.putString(ARG_TEXT, title);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    @Override
    protected void submit() {
        String hostKey = inputEdit.getText().toString();
        // Empty input is ignored and the dialog stays open.
        if (ZmStringUtils.isEmptyOrNull(hostKey)) {
            return;
        }

        // The input dialog closes before the key is checked, so either follow-up dialog replaces
        // it; allowing state loss lets dismissal proceed after state is saved.
        dismissAllowingStateLoss();

        if (!ConfInstanceManager.getInstance().getConfHandler().verifyHostKey(hostKey)) {
            VerifyHostKeyErrorDialog.showDialog(getFragmentManager());
        } else {
            FragmentActivity host = getLifecycleActivity();
            // With any other host activity, a correct key shows nothing further.
            if (host instanceof ConfActivityNormal) {
                ((ConfActivityNormal)host).showVerifyHostKeyDialog();
            }
        }
    }

}
