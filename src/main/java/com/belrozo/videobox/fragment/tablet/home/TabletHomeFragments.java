/*
 * Finds the tablet home among a fragment manager's fragments, so dialogs can tell it of saved
 * meetings.
 */
package com.belrozo.videobox.fragment.tablet.home;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TabletHomeFragments {
    /** The tablet home among the manager's fragments, or null. */
    @Nullable
    public static TabletHomeCallback findHomeCallback(@Nullable FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        // Returns the first match in the manager's list; a null manager or no match gives null.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof TabletHomeCallback) {
                return (TabletHomeCallback) fragment;
            }
        }
        return null;
    }
}
