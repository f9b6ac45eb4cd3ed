/*
 * Shows a titled dialog with only an OK button, opened through the fragment manager under its
 * class-name tag.
 */
package com.belrozo.annotate.share;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/** The whiteboard's sharing settings; it has none to change yet. */
public class ZmWhiteboardSettingsDialog extends ZMDialogFragment {
    public static final String TAG_NAME = ZmWhiteboardSettingsDialog.class.getName();

    public static void show(@NonNull FragmentManager fm) {
        // A new instance is shown only when shouldShow allows it for this tag.
        if (shouldShow(fm, TAG_NAME, null)) {
            new ZmWhiteboardSettingsDialog().show(fm, TAG_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The OK button has no listener, so tapping it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_whiteboard_settings_title)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
