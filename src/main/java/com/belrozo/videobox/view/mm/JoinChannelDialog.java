/*
 * Shows a join-or-cancel alert for one channel and reports the choice as a fragment result rather
 * than through a callback object. Both show overloads store id, name and request key in the
 * arguments, which onCreateDialog and answer read back, so the dialog can be rebuilt from them.
 * The caller listens for the same key on the manager passed to show: a bundle holding "room" means
 * join, and an empty one means the user declined or dismissed the dialog.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Asks whether to join a channel. Join answers on the given manager under the request key with
 * the room under "room"; cancel answers with an empty bundle.
 */
public class JoinChannelDialog extends ZMDialogFragment {
    private static final String ARG_ID = "id";
    private static final String ARG_NAME = "name";
    private static final String ARG_REQUEST_KEY = "requestKey";

    /** The name is looked up in the chat's channels. source tells where the join started. */
    public static void show(FragmentManager fm, String id, String requestKey, int source) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = messenger == null ? null : messenger.getGroupById(id);
        // Falls back to the id as the display name when there is no messenger or no group with
        // that id.
        show(fm, id, group == null ? id : group.getGroupName(), requestKey, source);
    }

    public static void show(FragmentManager fm, String id, String name, String requestKey, int source) {
        String tag = JoinChannelDialog.class.getName();
        // Stops before building anything when shouldShow declines for this tag.
        if (!shouldShow(fm, tag, null)) {
            return;
        }
        JoinChannelDialog dialog = new JoinChannelDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_NAME, name);
        args.putString(ARG_REQUEST_KEY, requestKey);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.zm_mm_join_channel_title, args.getString(ARG_NAME)))
                .setPositiveButton(R.string.zm_mm_btn_join_channel, (d, which) -> {
                    Bundle result = new Bundle();
                    // The room is made from the stored id and name and is marked as not joined and
                    // not a meeting channel.
                    result.putSerializable("room", new MMZoomXMPPRoom(args.getString(ARG_ID),
                            args.getString(ARG_NAME), false, false));
                    answer(result);
                })
                .setNegativeButton(R.string.zm_btn_cancel, (d, which) -> answer(new Bundle()))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        answer(new Bundle());
    }

    private void answer(Bundle result) {
        // Posted to the manager that holds this dialog; a later result under the same key replaces
        // one not yet delivered.
        getParentFragmentManager().setFragmentResult(requireArguments().getString(ARG_REQUEST_KEY), result);
    }
}
