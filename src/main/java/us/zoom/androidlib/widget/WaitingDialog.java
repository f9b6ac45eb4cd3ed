/*
 * A progress dialog fragment that cannot be cancelled. Its message comes from a string resource id
 * stored in the arguments, so the message survives when the fragment is recreated.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A spinner with a message, shown while the app waits for an answer. */
public class WaitingDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE_ID = "messageId";

    public static WaitingDialog newInstance(int messageId) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        dialog.setArguments(args);
        // Back presses and outside touches cannot close it; it goes away only when the fragment is
        // dismissed.
        dialog.setCancelable(false);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        // requireArguments throws if the fragment was not made through newInstance.
        dialog.setMessage(getString(requireArguments().getInt(ARG_MESSAGE_ID)));
        return dialog;
    }
}
