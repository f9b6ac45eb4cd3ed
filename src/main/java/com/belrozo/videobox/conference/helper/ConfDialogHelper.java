package com.belrozo.videobox.conference.helper;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
        if (fm == null) {
            return;
        }
        ResultDialog dialog = new ResultDialog();
        Bundle args = new Bundle();
        args.putBoolean(ResultDialog.ARG_RESULT, result);
        dialog.setArguments(args);
        dialog.show(fm, ResultDialog.class.getName());
    }

    public static class ResultDialog extends ZMDialogFragment {
        static final String ARG_RESULT = "result";

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            boolean result = requireArguments().getBoolean(ARG_RESULT);
            return new ZMAlertDialog.Builder(requireActivity())
                    .setMessage(result ? R.string.zm_msg_request_done : R.string.zm_msg_request_failed)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }
}
