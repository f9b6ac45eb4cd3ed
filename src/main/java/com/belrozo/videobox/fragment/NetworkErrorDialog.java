package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Tells that the network is unavailable. */
public class NetworkErrorDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_FINISH = "finishActivity";

    /** finishActivity: closing the dialog also closes the screen under it. */
    public static NetworkErrorDialog newInstance(String message, boolean finishActivity) {
        NetworkErrorDialog dialog = new NetworkErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_FINISH, finishActivity);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.zm_btn_ok, (d, which) -> {
                    if (requireArguments().getBoolean(ARG_FINISH)) {
                        requireActivity().finish();
                    }
                })
                .create();
    }
}
