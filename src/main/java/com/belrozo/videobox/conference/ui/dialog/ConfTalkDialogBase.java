package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells an attendee that the host allows them to talk: unmute now or stay muted. The
 * picture-in-picture state is brought up to date when it shows and when it closes.
 */
public abstract class ConfTalkDialogBase extends ZMDialogFragment {
    protected abstract void updatePipModel();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_msg_allow_talk_title)
                .setPositiveButton(R.string.zm_btn_unmute_myself, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfInstanceManager.getInstance().getConfMgr().muteMyAudio(false);
                    }
                })
                .setNegativeButton(R.string.zm_btn_stay_muted, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        updatePipModel();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        updatePipModel();
    }
}
