package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Notices about starting or joining meetings. */
public class MeetingDialogHelper {
    /** Type 2: the paired room is already in a meeting. */
    public static final int TYPE_ROOM_IN_MEETING = 2;

    public static void show(@Nullable FragmentManager fm, int type, int code) {
        if (fm == null || !ZMDialogFragment.shouldShow(fm, NoticeDialog.class.getName(), null)) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog();
        Bundle args = new Bundle();
        args.putInt(NoticeDialog.ARG_TYPE, type);
        args.putInt(NoticeDialog.ARG_CODE, code);
        dialog.setArguments(args);
        dialog.show(fm, NoticeDialog.class.getName());
    }

    public static class NoticeDialog extends ZMDialogFragment {
        static final String ARG_TYPE = "type";
        static final String ARG_CODE = "code";

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle args = requireArguments();
            String message = args.getInt(ARG_TYPE) == TYPE_ROOM_IN_MEETING
                    ? getString(R.string.zm_msg_room_in_meeting)
                    : getString(R.string.zm_msg_meeting_error, args.getInt(ARG_CODE));
            return new ZMAlertDialog.Builder(requireActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }
}
