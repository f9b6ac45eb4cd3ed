/*
 * Shows one error message dialog for meeting failures, with the room-in-meeting text for type 2,
 * the generic error text for any other type, and the code passed along.
 */
package com.belrozo.videobox.dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.helper.ConfDialogHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/** Notices about starting or joining meetings. */
public class MeetingDialogHelper {
    /** Type 2: the paired room is already in a meeting. */
    public static final int TYPE_ROOM_IN_MEETING = 2;

    public static void show(@Nullable FragmentManager fm, int type, int code) {
        String tag = MeetingDialogHelper.class.getName();
        // A null manager returns at once; otherwise shouldShow, given the manager and the
        // class-name tag, decides whether to go on.
        if (fm == null || !ZMDialogFragment.shouldShow(fm, tag, null)) {
            return;
        }
        ConfDialogHelper.MessageDialog.show(fm, tag,
                type == TYPE_ROOM_IN_MEETING ? R.string.zm_msg_room_in_meeting : R.string.zm_msg_meeting_error, code);
    }
}
