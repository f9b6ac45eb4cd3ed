/*
 * Meeting screens use these static helpers to get their activity class and to report whether a
 * request succeeded. showResult builds a MessageDialog, which keeps the message resource id and
 * its format argument in the fragment arguments. onCreateDialog reads them back from there, so the
 * text can be rebuilt when the fragment is recreated.
 */
package com.belrozo.videobox.conference.helper;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Dialogs the meeting screens share. */
public class ConfDialogHelper {
    /** The meeting screen's activity class. */
    public static Class<?> getConfActivityClass() {
        return ConfActivityNormal.class;
    }

    /** Tells whether a request to the meeting succeeded. */
    public static void showResult(@Nullable FragmentManager fm, boolean result) {
        // Without a fragment manager there is nowhere to show the dialog, so the result is dropped
        // without a message.
        if (fm == null) {
            return;
        }
        // The helper's class name is the tag for both outcomes. The 0 fills the format argument,
        // and Java formatting ignores an argument that the message does not use.
        MessageDialog.show(fm, ConfDialogHelper.class.getName(),
                result ? R.string.zm_msg_request_done : R.string.zm_msg_request_failed, 0);
    }

    /** A message with an OK button; a number in the message's format is filled from formatArg. */
    public static class MessageDialog extends ZMDialogFragment {
        private static final String ARG_MESSAGE = "message";
        private static final String ARG_FORMAT_ARG = "formatArg";

        public static void show(@NonNull FragmentManager fm, @NonNull String tag, @StringRes int message, int formatArg) {
            MessageDialog dialog = new MessageDialog();
            Bundle args = new Bundle();
            // The values go into the arguments bundle rather than into fields because the
            // framework restores arguments, not fields, when it recreates a fragment.
            args.putInt(ARG_MESSAGE, message);
            args.putInt(ARG_FORMAT_ARG, formatArg);
            dialog.setArguments(args);
            dialog.show(fm, tag);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // requireArguments throws when no arguments were set, so a MessageDialog must be
            // created through show.
            Bundle args = requireArguments();
            return new ZMAlertDialog.Builder(requireActivity())
                    .setMessage(getString(args.getInt(ARG_MESSAGE), args.getInt(ARG_FORMAT_ARG)))
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }
}
