/*
 * Shows a string resource as a message with one OK button. show stores the resource id in the
 * arguments and onCreateDialog reads it back, so the dialog can be rebuilt from the arguments
 * after recreation.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/** A message with an OK button. */
public class ZmInfoDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";

    /** Shows the message on the activity; cancelable lets back or an outside tap close it too. */
    public static void show(@Nullable FragmentActivity activity, int messageRes, boolean cancelable) {
        // With no activity there is no fragment manager to show on, so the call does nothing.
        if (activity == null) {
            return;
        }
        ZmInfoDialog dialog = new ZmInfoDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        dialog.setArguments(args);
        // Cancelable is set on the fragment, which passes it to the dialog it creates; with false,
        // back and outside taps leave the dialog open.
        dialog.setCancelable(cancelable);
        dialog.show(activity.getSupportFragmentManager(), ZmInfoDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt(ARG_MESSAGE))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
