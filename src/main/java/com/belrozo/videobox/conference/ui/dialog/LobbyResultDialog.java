/*
 * Alert that reports a lobby command result: show packs the command and a result code into the
 * arguments, and onCreateDialog picks the title, message and buttons from them.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Shows the result of a lobby command as an alert.
 */
public class LobbyResultDialog extends ZMDialogFragment {

    // key for dialog arguments
    private static final String KEY_CMD = "CMD";
    private static final String KEY_CODE = "CODE";

    /**
     * show LobbyResultDialog
     */
    public static void show(int cmd, long code, FragmentManager fragmentManager) {
        // With no fragment manager nothing is shown and no fragment is created.
        if (fragmentManager == null) {
            return;
        }
        ZMDialogFragment dialog = new LobbyResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CMD, cmd);
        bundle.putLong(KEY_CODE, code);
        dialog.setArguments(bundle);
        // showNow commits synchronously, so the dialog has been added by the time show returns.
        dialog.showNow(fragmentManager, LobbyResultDialog.class.getName());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getLifecycleActivity();
        Bundle bundle = getArguments();
        // With no host or no arguments, a blank dialog is returned in place of an alert.
        if (context == null || bundle == null) {
            return createEmptyDialog();
        }
        // Missing keys read as 0; a command of 0 falls into the last branch, which gives an empty
        // title and no buttons.
        int cmd = bundle.getInt(KEY_CMD);
        long code = bundle.getLong(KEY_CODE);
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(context);
        String title;
        // Command 57 gets a timeout title; Try again sends lobby command 1, and Cancel has no
        // listener, so it only closes the alert.
        if (cmd == 57) {
            title = context.getString(R.string.zm_lobby_result_connect_time_out_335919);
            builder.setPositiveButton(R.string.zm_lobby_result_try_again_335919, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MeetingCommandUtils.sendLobbyCommand(1);
                }
            });
            builder.setNegativeButton(context.getString(R.string.zm_lobby_result_cancel_335919), null);
        } else if (cmd == 59 || cmd == 60) {
            // For command 59 or 60 a code of 3500 shows only the no-permission title. Any other
            // code, for example 42, gets the unknown title and a message with 42 formatted into
            // it.
            if (code == 3500L) {
                title = context.getString(R.string.zm_lobby_result_no_permission_start_335919);
            } else {
                title = context.getString(R.string.zm_lobby_result_unknown_335919);
                builder.setMessage(context.getString(R.string.zm_lobby_result_error_335919, code));
            }
            builder.setPositiveButton(R.string.zm_lobby_result_ok_335919, null);

        } else {
            // Any other command produces an alert with an empty title and no buttons.
            title = "";
        }

        builder.setTitle(title);
        builder.setVerticalOptionStyle(true);
        return builder.create();
    }
}
