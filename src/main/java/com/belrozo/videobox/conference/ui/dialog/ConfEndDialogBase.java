/*
 * Subclasses decide how all breakout rooms end. This base builds only the confirmation alert,
 * whose end-all button calls endAllBORooms.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Asks before ending all breakout rooms; confirming ends them. */
public abstract class ConfEndDialogBase extends ZMDialogFragment {
    /**
     * This method is package-private, so only subclasses in this package can implement it.
     */
    abstract void endAllBORooms();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_bo_end_all_rooms_title)
                .setPositiveButton(R.string.zm_bo_btn_end_all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alert closes itself after this runs. Cancel has no listener and only
                        // closes the alert.
                        endAllBORooms();
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
