/*
 * Offers a dialog that lists the engine's workspaces plus a last entry for adding one by URL. show
 * creates it only when shouldShow allows it under its tag, and isFromSettings changes nothing.
 * Picking a workspace switches the engine to it and, inside LoginActivity, refreshes the shown
 * domain. Picking the last entry closes any open SSO sign-in screen and opens a new one.
 */
package com.belrozo.videobox.login;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.fragment.SsoLoginFragment;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/** Picks the workspace to sign in to, or swaps the sign-in screen for the one that adds a workspace by its URL. */
public class LoginNavigator extends ZMDialogFragment {
    private static final String TAG = "LoginNavigator";

    /** The picker is the same whether opened from sign-in or from the settings. */
    public static void show(FragmentManager fm, boolean isFromSettings) {
        if (shouldShow(fm, TAG, null)) {
            new LoginNavigator().show(fm, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] sites = PTApp.getInstance().getZoomWorkspaces();
        // One slot more than there are workspaces, for the add-by-URL entry; with no workspaces
        // the dialog shows only that entry.
        String[] items = new String[sites.length + 1];
        System.arraycopy(sites, 0, items, 0, sites.length);
        items[sites.length] = getString(R.string.zm_domains_add_url_200642);
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> {
                    // Index sites.length is the extra entry: with two workspaces, 2 means add by
                    // URL, while 0 and 1 name a workspace.
                    if (which == sites.length) {
                        // An SSO screen already found under its tag is closed first, then a new
                        // one is shown with true.
                        SsoLoginFragment current = (SsoLoginFragment) getParentFragmentManager()
                                .findFragmentByTag(SsoLoginFragment.TAG);
                        if (current != null) {
                            current.close();
                        }
                        SsoLoginFragment.show(getParentFragmentManager(), true);
                        return;
                    }
                    PTApp.getInstance().switchZoomWorkspace(sites[which]);
                    // Only LoginActivity has refreshDomain; in any other host the switch happens
                    // without a refresh.
                    if (getActivity() instanceof LoginActivity) {
                        ((LoginActivity) getActivity()).refreshDomain();
                    }
                })
                .create();
    }
}
