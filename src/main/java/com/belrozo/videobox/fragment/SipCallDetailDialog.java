/*
 * Form that edits one app's ring duration, opened through SimpleActivity under REQUEST_CODE with
 * the app id, name and current duration as arguments. onCreateView shows the name as title and the
 * duration in an edit field. Save parses the field, and only when it holds a whole number finishes
 * with RESULT_SAVED and an intent carrying the app id and the new value.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Edits how long a call rings in one app. Save returns, under request code 1 and result code 1,
 * the app's id and the new duration in seconds.
 */
public class SipCallDetailDialog extends ZMDialogFragment {
    public static final String ARGS_APP_ID = "ARGS_APP_ID";
    public static final String ARGS_APP_NAME = "ARGS_APP_NAME";
    public static final String ARGS_CURRENT_DURATION = "ARGS_CURRENT_DURATION";
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_SAVED = 1;

    /**
     * Kept as a field so the Save handler reads the text at tap time, not the value set at
     * creation.
     */
    private EditText durationEdit;

    public static void show(@NonNull Fragment fragment, String appId, String appName, long duration) {
        Bundle args = new Bundle();
        args.putString(ARGS_APP_ID, appId);
        args.putString(ARGS_APP_NAME, appName);
        args.putLong(ARGS_CURRENT_DURATION, duration);
        SimpleActivity.show(fragment, SipCallDetailDialog.class.getName(), args, REQUEST_CODE, 0, false, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.zm_sip_call_detail, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(args.getString(ARGS_APP_NAME));
        durationEdit = view.findViewById(R.id.edtDuration);
        // The stored long is shown as plain digits, so 30 appears as 30.
        durationEdit.setText(String.valueOf(args.getLong(ARGS_CURRENT_DURATION)));
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long seconds;
                try {
                    // The text is trimmed first, so " 45 " saves 45. Empty text, letters or a
                    // value beyond long range throw, and Save then returns, leaving the screen
                    // open. A signed value such as -5 parses and is returned.
                    seconds = Long.parseLong(durationEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                Intent data = new Intent();
                // The result reuses the argument keys, with ARGS_CURRENT_DURATION now holding the
                // edited value.
                data.putExtra(ARGS_APP_ID, args.getString(ARGS_APP_ID));
                data.putExtra(ARGS_CURRENT_DURATION, seconds);
                finishFragment(RESULT_SAVED, data);
            }
        });
        return view;
    }
}
