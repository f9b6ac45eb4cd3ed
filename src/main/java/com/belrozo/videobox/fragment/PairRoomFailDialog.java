/*
 * Alert shown when pairing with a nearby room fails. show passes the scheduled meeting item
 * through the arguments, and onCreateDialog adds the use-my-phone button only when an item is
 * present. That button hands the item to ChatMeetToolbar.joinOrStartMeeting on the host activity.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** The room heard nearby could not be paired; offers to start or join on this phone instead. */
public class PairRoomFailDialog extends ZMDialogFragment {
    private static final String ARG_ITEM = "scheduledMeetingItem";

    public static void show(@Nullable FragmentManager fm, @Nullable ScheduledMeetingItem item) {
        // The tag is the class name, the same one used when showing below, so shouldShow checks
        // against dialogs this method shows.
        if (!shouldShow(fm, PairRoomFailDialog.class.getName(), null)) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        PairRoomFailDialog dialog = new PairRoomFailDialog();
        dialog.setArguments(args);
        dialog.show(fm, PairRoomFailDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final ScheduledMeetingItem item = (ScheduledMeetingItem) requireArguments().getSerializable(ARG_ITEM);
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_msg_pair_room_failed)
                .setNegativeButton(R.string.zm_btn_cancel, null);
        // With a null item, only Cancel is offered, since there is no meeting to start or join.
        if (item != null) {
            builder.setPositiveButton(R.string.zm_btn_use_my_phone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The activity is checked at tap time: a detached fragment yields null, and a
                    // host that is not a ZMActivity is skipped.
                    if (getActivity() instanceof ZMActivity) {
                        com.belrozo.videobox.view.ChatMeetToolbar.joinOrStartMeeting((ZMActivity) getActivity(), item);
                    }
                }
            });
        }
        return builder.create();
    }
}
