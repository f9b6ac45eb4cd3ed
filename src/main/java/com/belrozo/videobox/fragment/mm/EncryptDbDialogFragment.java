/*
 * Shows a dialog offering to encrypt the local messaging database now or later. "Now" flags the
 * messenger to migrate its database, logs out, opens the welcome screen and finishes each
 * in-process activity from the top of the stack down. "Remind later" has no listener of its own,
 * so it only closes the dialog. Although newInstance marks the fragment cancelable, onCreateDialog
 * turns that off whenever arguments are present.
 */
package com.belrozo.videobox.fragment.mm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.WelcomeActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class EncryptDbDialogFragment extends ZMDialogFragment {
    public static EncryptDbDialogFragment newInstance() {
        EncryptDbDialogFragment fragment = new EncryptDbDialogFragment();
        fragment.setCancelable(true);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // newInstance always attaches a bundle, so this empty dialog appears only for instances
        // created without arguments.
        if (arguments == null) {
            return createEmptyDialog();
        }
        // Overrides the cancelable flag set in newInstance, so back presses and outside taps
        // cannot dismiss the dialog; only its buttons can.
        setCancelable(false);
        return new ZMAlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_encrypt_db_content_152173)
                .setTitle(R.string.zm_msg_encrypt_db_title_152173)
                .setPositiveButton(R.string.zm_msg_encrypt_now_152173, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                        // With no messenger, no flag is set, no logout happens and no activities
                        // are closed.
                        if (zoomMessenger == null) {
                            return;
                        }
                        // The migration flag is set before logging out.
                        zoomMessenger.setNeedMigrateDB(true);
                        PTApp.getInstance().logout(1, false);
                        WelcomeActivity.show(VideoBoxApplication.getGlobalContext(), true, true);
                        // Close every activity still in the in-process stack, top first
                        int activityCount = ZMActivity.getInProcessActivityCountInStack();
                        if (activityCount > 0) {
                            for (int i = activityCount - 1; i >= 0; i--) {
                                ZMActivity activity = ZMActivity.getInProcessActivityInStackAt(i);
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.zm_msg_encrypt_remind_later_152173, null)
                .create();
    }
}
