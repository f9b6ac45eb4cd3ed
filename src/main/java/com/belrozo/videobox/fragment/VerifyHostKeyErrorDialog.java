/*
 * Shows the wrong host key notice with its class name as the fragment tag, and on enter again
 * reopens the host key input dialog under the claim host title.
 */
package com.belrozo.videobox.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.ui.dialog.HostKeyErrorDialog;

import us.zoom.videomeetings.R;

/** The wrong host key notice; entering again reopens the host key input. */
public class VerifyHostKeyErrorDialog extends HostKeyErrorDialog {
    public static void showDialog(@Nullable FragmentManager fm) {
        // With no fragment manager nothing is shown.
        if (fm == null) {
            return;
        }
        new VerifyHostKeyErrorDialog().show(fm, VerifyHostKeyErrorDialog.class.getName());
    }

    @Override
    protected void onEnterAgain() {
        FragmentManager fm = getFragmentManager();
        // The dialog may already be detached; then the input is not reopened.
        if (fm == null) {
            return;
        }
        VerifyHostKeyInputDialog.showVerifyHostKeyInputDialog(fm, getString(R.string.zm_title_claim_host),
                VerifyHostKeyInputDialog.class.getName());
    }
}
