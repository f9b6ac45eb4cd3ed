package com.belrozo.videobox.fragment;

import android.os.Bundle;

import com.belrozo.videobox.view.JoinConfView;

/** Tells that the network is unavailable. */
public class NetworkErrorDialog extends JoinConfView.ErrorMessageDialog {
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

    @Override
    protected void onOk() {
        if (requireArguments().getBoolean(ARG_FINISH)) {
            requireActivity().finish();
        }
    }
}
