/*
 * Confirmation dialog for ending every breakout room. Its static entry point shows one copy per
 * tag, and the confirmed action asks the activity's BORoomViewModel to end them all, doing nothing
 * if no such view model is found.
 */
package com.belrozo.videobox.conference.ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.ViewModelHelper;
import com.belrozo.videobox.conference.viewmodel.model.BORoomViewModel;

import us.zoom.androidlib.app.ZMDialogFragment;

public class EndAllBORoomsDialog extends ConfEndDialogBase {
    private static final String TAG = "ZmNewEndAllBORoomsDialog";

    public static void showEndAllRooms(FragmentManager fragmentManager) {
        // The instance is built before the shouldShow check and is simply dropped when showing is
        // refused.
        ZMDialogFragment fragment = new EndAllBORoomsDialog();
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            fragment.showNow(fragmentManager, TAG);
        }
    }

    @Override
    void endAllBORooms() {
        BORoomViewModel boRoomModel = (BORoomViewModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), BORoomViewModel.class.getName());
        if (boRoomModel != null) {
            boRoomModel.endAllBO();
        }
    }
}
