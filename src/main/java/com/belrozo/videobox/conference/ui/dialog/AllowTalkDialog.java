/*
 * Shows a single talk-permission dialog under a fixed fragment tag and dismisses it by looking it
 * up under that tag. When its base class asks for a picture-in-picture update, it refreshes the
 * activity's PipViewModel.
 */
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.ViewModelHelper;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipViewModel;

import us.zoom.androidlib.app.ZMDialogFragment;

public class AllowTalkDialog extends ConfTalkDialogBase {
    private static final String TAG = "ZmNewConfAllowTalkDialog";

    public static void showIfNotShown(FragmentManager fragmentManager) {
        // No dialog is created when shouldShow rejects the tag, so repeated calls do not stack
        // copies, and showNow commits the fragment at once.
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            new AllowTalkDialog().showNow(fragmentManager, TAG);
        }
    }

    public static void dismissIfShown(FragmentManager fragmentManager) {
        ZMDialogFragment fragment = (AllowTalkDialog) fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    protected void updatePipModel() {
        PipViewModel pipViewModel = (PipViewModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), PipViewModel.class.getName());
        if (pipViewModel != null) {
            pipViewModel.updateState();
        }
    }
}
