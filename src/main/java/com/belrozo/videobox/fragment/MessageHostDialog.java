/*
 * Text-input dialog for a chat message to the meeting host. show puts a prompt string and the
 * host's user id into the arguments, and onCreateDialog lets the base class build the dialog, then
 * sets the input to plain text. submit sends the trimmed text to that id through the default
 * conference instance and dismisses.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.ui.dialog.ConfInputDialogBase;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** Writes a chat message to the host of the meeting. */
public class MessageHostDialog extends ConfInputDialogBase {
    private static final String ARG_HOST_ID = "hostId";

    public static void show(@Nullable ZMActivity activity, int confInstType, long hostId) {
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, activity.getString(R.string.zm_gr_message_host_267913));
        args.putLong(ARG_HOST_ID, hostId);
        MessageHostDialog dialog = new MessageHostDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), MessageHostDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        return dialog;
    }

    /** Sends the message to the host and closes; an empty message keeps it open. */
    @Override
    protected void submit() {
        String text = inputEdit.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input also counts as empty and the dialog
        // stays open without sending.
        if (text.isEmpty()) {
            return;
        }
        // A host id missing from the arguments reads as 0.
        ConfInstanceManager.getInstance().getDefaultConfInst()
                .sendChatMessageTo(requireArguments().getLong(ARG_HOST_ID), text);
        dismiss();
    }
}
