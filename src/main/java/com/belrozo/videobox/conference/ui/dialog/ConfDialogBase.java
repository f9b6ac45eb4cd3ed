/*
 * Builds on the input dialog's title, field and OK handling by supplying a default title and a
 * starting name. submit then uses the type argument to pick which rename call runs.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * Renames a participant: type 1 by "userId", type 2 an attendee by "userJid"; the field starts with
 * "userName". OK stores the new name in the meeting and closes; a refused rename says so.
 */
public class ConfDialogBase extends ConfInputDialogBase {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A caller's own title is kept. A missing title is replaced by the rename title, written
        // before super reads ARG_TEXT.
        if (args != null && !args.containsKey(ARG_TEXT)) {
            args.putString(ARG_TEXT, getString(R.string.zm_title_rename));
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The field is filled from userName only on first creation, so a recreated dialog does not
        // reset it to the argument.
        if (savedInstanceState == null && args != null) {
            inputEdit.setText(args.getString("userName"));
        }
        return dialog;
    }

    @Override
    protected void submit() {
        Bundle args = getArguments();
        String name = inputEdit.getText().toString().trim();
        // A blank name, or one of only spaces, is ignored and the dialog stays open.
        if (args == null || name.isEmpty()) {
            return;
        }
        // Any type other than 2 renames by user id, including a missing type, which reads as 0.
        boolean renamed = args.getInt("type") == 2
                ? ConfInstanceManager.getInstance().getAttendeeController()
                        .changeAttendeeName(args.getString("userJid"), name)
                : ConfInstanceManager.getInstance().getUserList().changeUserName(args.getLong("userId"), name);
        // A refused rename keeps the dialog open so the name can be corrected.
        if (renamed) {
            dismiss();
        } else {
            ZMToast.show(requireContext(), getString(R.string.zm_msg_rename_failed), Toast.LENGTH_LONG);
        }
    }
}
