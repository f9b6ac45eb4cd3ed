/*
 * Opens the removal confirmation sheet with its parameters.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/** The sheet that asks before removing a participant. */
public class ExpelUserSheet extends ExpelUserBottomSheet {
    /**
     * The parameters go into the arguments bundle as a parcelable, so they survive recreation; a
     * null manager shows nothing.
     */
    public static void show(@Nullable FragmentManager fm, ExpelUserParams params) {
        if (fm == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("bottom_sheet_fragment_parameters", params);
        ExpelUserSheet sheet = new ExpelUserSheet();
        sheet.setArguments(args);
        sheet.show(fm, ExpelUserSheet.class.getName());
    }
}
