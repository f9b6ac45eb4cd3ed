/*
 * Asks whether to move everyone at once and calls GRMgr to do it. The flag passed to show is read
 * back in onCreateDialog. True picks the backstage title and moveAllEnterGR; false picks the
 * webinar title and moveAllLeaveGR. Two buttons choose whether the current user is included in the
 * move.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.gr.GRMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * 提示用户是否将所有人都移至后台或前台
 */
public class MoveToGrDialog extends ZMDialogFragment {
    protected static final String KEY_IS_MOVE_TO_GR = "is_move_to_gr";
    /**
     * Set in onCreateDialog and read by moveAll when a button is clicked; it is false when the
     * argument is missing.
     */
    protected boolean isMoveToGr;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments or a host activity, a blank dialog is returned, so none of the move
        // buttons are offered.
        if (bundle == null) {
            return createEmptyDialog();
        }
        isMoveToGr = bundle.getBoolean(KEY_IS_MOVE_TO_GR, false);
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return createEmptyDialog();
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity);
        String title = !isMoveToGr ?
                getString(R.string.zm_gr_plist_title_move_all_to_webinar_267913) :
                getString(R.string.zm_gr_plist_title_move_all_to_backstage_267913);
        builder.setTitle(title);
        // The positive button moves everyone except the current user; the neutral button below
        // includes the current user as well.
        builder.setPositiveButton(R.string.zm_gr_plist_button_move_all_267913, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                moveAll(false);
            }
        });
        builder.setNeutralButton(R.string.zm_gr_plist_btn_move_all_include_myself_267913,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moveAll(true);
                    }
                });
        builder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses explicitly, in addition to the alert's own handling of the button.
                dismiss();
            }
        });
        builder.setVerticalOptionStyle(true);
        return builder.create();
    }

    /**
     * @param isMoveToGr 是否将所有人移至后台
     */
    public static void show(ZMActivity activity, boolean isMoveToGr) {
        ZMDialogFragment dialogFragment = new MoveToGrDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_MOVE_TO_GR, isMoveToGr);
        dialogFragment.setArguments(bundle);
        // Uses the asynchronous show, so the fragment is only added when the transaction runs.
        dialogFragment.show(activity.getSupportFragmentManager(), MoveToGrDialog.class.getName());
    }

    /**
     * 将所有入会人都移至前台或后台
     */
    private void moveAll(boolean isIncludeMyself) {
        // The flag chosen in onCreateDialog decides the direction; the argument decides only
        // whether the current user is included.
        if (isMoveToGr) {
            GRMgr.getInstance().moveAllEnterGR(isIncludeMyself);
        }else {
            GRMgr.getInstance().moveAllLeaveGR(isIncludeMyself);
        }
    }
}
