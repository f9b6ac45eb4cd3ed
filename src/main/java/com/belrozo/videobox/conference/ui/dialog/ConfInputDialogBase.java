package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * A meeting dialog with one line of input under the title from ARG_TEXT. OK and the keyboard's
 * done key call {@link #submit()}, which decides whether the dialog closes.
 */
public abstract class ConfInputDialogBase extends ZMDialogFragment implements TextView.OnEditorActionListener {
    protected static final String ARG_TEXT = "text";

    protected EditText inputEdit;

    protected abstract void submit();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View content = View.inflate(requireActivity(), R.layout.zm_conf_input_dialog, null);
        inputEdit = content.findViewById(R.id.inputEdit);
        inputEdit.setOnEditorActionListener(this);
        Bundle args = getArguments();
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(args == null ? null : args.getString(ARG_TEXT))
                .setView(content)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on the button itself, so that a click does not close the dialog before submit.
        Button okButton = ((ZMAlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            return true;
        }
        return false;
    }
}
