/*
 * Opens a rename dialog for one conference participant, identified either by numeric user id or by
 * JID, and closes it when the conference reports a rename-permission change. Each entry point
 * packs its target into the arguments bundle, with type 1 for the id form and 2 for the JID form.
 * An observer for conference command 158 is attached when the dialog is created and removed when
 * its view is destroyed.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;

public class ChangeScreenNameDialog extends ConfDialogBase {
    private static final String TAG = "ZmNewChangeScreenNameDialog";

    private CmdLiveDataHelper observerHelper = new CmdLiveDataHelper();

    public static void showForUserId(FragmentManager fragmentManager, long userId, String userName, boolean isUserInWaitingRoom) {
        // A null manager makes the call a no-op; unlike the JID variant, this one also records
        // whether the user is in the waiting room.
        if (fragmentManager != null) {
            ZMDialogFragment changeScreenNameDialog = new ChangeScreenNameDialog();
            Bundle args = new Bundle();
            args.putLong("userId", userId);
            args.putInt("type", 1);
            args.putString("userName", userName);
            args.putBoolean("isUserInWaitingRoom", isUserInWaitingRoom);
            changeScreenNameDialog.setArguments(args);
            changeScreenNameDialog.show(fragmentManager, TAG);
        }
    }

    public static void showForJid(FragmentManager fragmentManager, String userJid, String userName) {
        if (fragmentManager != null) {
            ZMDialogFragment changeScreenNameDialog = new ChangeScreenNameDialog();
            Bundle args = new Bundle();
            args.putString("userJid", userJid);
            args.putInt("type", 2);
            args.putString("userName", userName);
            changeScreenNameDialog.setArguments(args);
            changeScreenNameDialog.show(fragmentManager, TAG);
        }
    }

    private void registerObservers() {
        SparseArray<Observer> conditions = new SparseArray<>();
        conditions.put(158, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                // A null payload is reported through the exception-dump helper instead of
                // dismissing; any non-null value, true or false, closes the dialog.
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ALLOW_PARTICIPANT_RENAME_STATUS_CHANGED");
                } else {
                    ChangeScreenNameDialog.this.dismiss();
                }
            }
        });
        this.observerHelper.addConfCmdObservers(getLifecycleActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), conditions);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Observers are attached before the dialog is built, once per created dialog;
        // onDestroyView removes them so a recreated dialog does not add a second set.
        registerObservers();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        this.observerHelper.removeObservers();
        super.onDestroyView();
    }
}
