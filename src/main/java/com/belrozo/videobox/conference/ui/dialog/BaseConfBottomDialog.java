/*
 * Subclasses supply the button action, and this base lays out the text and the button, drops the
 * title and pins the window to the bottom. updateContent may run before the view exists. The text
 * is kept in a field and applied when onCreateView builds the view, or set on the view directly
 * once it exists.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/** A notice at the bottom of the meeting screen with one text and one button. */
public abstract class BaseConfBottomDialog extends ZMDialogFragment {
    @Nullable
    private String content;
    @Nullable
    private TextView contentView;

    /** The button was tapped; the notice closes afterwards. */
    protected abstract void onClickBottomButton();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.ZMBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_conf_bottom_dialog, container, false);
        contentView = view.findViewById(R.id.txtContent);
        contentView.setText(content);
        view.findViewById(R.id.btnBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass action runs first, and then the notice closes whatever that action
                // did.
                onClickBottomButton();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window exists only once the dialog has been created, so the gravity is set in
        // onStart. A fragment with no dialog skips this step.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** Shows the text; the count of users it tells of is already in it. */
    public void updateContent(@Nullable String content, int count) {
        this.content = content;
        // Before onCreateView has run, contentView is null and only the field is updated. The
        // count argument does not change what is shown.
        if (contentView != null) {
            contentView.setText(content);
        }
    }
}
