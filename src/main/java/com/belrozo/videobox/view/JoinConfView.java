/*
 * ErrorMessageDialog.show puts the message into the dialog's arguments and shows it under its
 * class name. onCreateDialog reads the message back from those arguments, so a recreated dialog
 * still shows it. onOk is an empty hook that subclasses can override to act on OK.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** The join-a-meeting form's parts. */
public class JoinConfView {
    /** Tells why a meeting could not be joined: the message and OK. */
    public static class ErrorMessageDialog extends ZMDialogFragment {
        protected static final String ARG_MESSAGE = "message";

        public static void show(@Nullable ZMActivity activity, String message) {
            // With no activity, no dialog is shown.
            if (activity == null) {
                return;
            }
            ErrorMessageDialog dialog = new ErrorMessageDialog();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            // The class name is the tag, so every dialog of this kind shares one tag.
            dialog.show(activity.getSupportFragmentManager(), ErrorMessageDialog.class.getName());
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // requireArguments throws without arguments; show always sets them before showing the
            // dialog.
            return new ZMAlertDialog.Builder(requireActivity())
                    .setMessage(requireArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(R.string.zm_btn_ok, (d, which) -> onOk())
                    .create();
        }

        /** OK was tapped; the dialog closes after. */
        protected void onOk() {
        }
    }
}
