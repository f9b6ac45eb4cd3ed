package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A spinning wait with a message, shown while a request runs. */
public class WaitingDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";

    @NonNull
    public static WaitingDialog newInstance(int messageRes) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(getString(requireArguments().getInt(ARG_MESSAGE)));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
