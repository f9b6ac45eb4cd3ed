/*
 * Shows an alert with a fixed message and an OK button as a dialog fragment kept under a single
 * tag, so show avoids stacking copies and find can look the dialog up.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Tells that messages hold emoji this device cannot draw. */
public class UnsupportedEmojiDialog extends ZMDialogFragment {
    /**
     * The class name serves as the fragment tag that both show and find use.
     */
    private static final String TAG = UnsupportedEmojiDialog.class.getName();

    public static void show(@Nullable ZMActivity activity) {
        // shouldShow declines when the manager's state is already saved or a fragment with this
        // tag is already added, so repeated calls put up only one dialog.
        if (activity != null && shouldShow(activity.getSupportFragmentManager(), TAG, null)) {
            new UnsupportedEmojiDialog().show(activity.getSupportFragmentManager(), TAG);
        }
    }

    @Nullable
    public static Fragment find(@Nullable ZMActivity activity) {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_unsupported_emoji)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
