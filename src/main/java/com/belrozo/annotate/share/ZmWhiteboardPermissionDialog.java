/*
 * Sends the chosen role change or removal for one shared user to the engine through the activity's
 * view model. It keeps the returned request id and remembers which kind of request it was. The
 * share panel routes the engine's answer to one of the two response methods. Both pass it to a
 * single handler, which reports success to the panel under the dialog's request code and then
 * closes.
 */
package com.belrozo.annotate.share;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import us.zoom.videomeetings.R;

/**
 * Changes the role of one user the whiteboard is shared with, or removes the user. It stays open
 * until the engine answers; the share panel hands the answer on, and a success is reported to it
 * as result {@link ZmWhiteboardShareDialog#REQUEST_CODE_SINGLE_USER_LEVEL}.
 */
public class ZmWhiteboardPermissionDialog extends ZmWhiteboardShareSubDialog {
    public static final String TAG_NAME = ZmWhiteboardPermissionDialog.class.getName();

    private static final String ARG_ROLE = "ARG_ROLE";
    private static final String ARG_USER_ID = "ARG_USER_ID";
    /**
     * The order here fixes the row indexes: co-owner 0, editor 1, viewer 2, and the appended
     * remove row is index 3, which equals ROLES.length.
     */
    private static final int[] ROLES = {ZmAnnotationMgr.ROLE_CO_OWNER, ZmAnnotationMgr.ROLE_EDITOR,
            ZmAnnotationMgr.ROLE_VIEWER};

    /**
     * Remembers what the awaited request was, so the result can say whether it was a removal; a
     * removal leaves pendingRole as it was.
     */
    private boolean pendingRemove;
    private int pendingRole;

    public static void show(@NonNull FragmentManager fm, int role, @Nullable String userId) {
        Bundle args = new Bundle();
        args.putInt(ARG_ROLE, role);
        args.putString(ARG_USER_ID, userId);
        show(fm, TAG_NAME, args, ZmWhiteboardPermissionDialog::new);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The row whose role equals the argument starts checked, with none checked if no role
        // matches; the remove string becomes the last row.
        return roleChoices(ROLES, requireArguments().getInt(ARG_ROLE), (dialog, which) -> request(which),
                getString(R.string.zm_btn_remove))
                .create();
    }

    /** The last row removes the user; the others set its role. */
    private void request(int which) {
        ZmAnnoViewModel viewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(getActivity());
        String userId = requireArguments().getString(ARG_USER_ID);
        // Without a view model or user id, nothing is sent and any earlier awaited id stays in
        // place.
        if (viewModel == null || userId == null) {
            return;
        }
        // For example, which 3 means remove, while which 1 picks ROLES[1], the editor role.
        pendingRemove = which == ROLES.length;
        if (pendingRemove) {
            // A newer pick replaces the awaited id, so the answer to an earlier pick no longer
            // matches and is ignored.
            pendingRequestId = viewModel.removeUser(userId);
        } else {
            pendingRole = ROLES[which];
            pendingRequestId = viewModel.changeUserRole(userId, pendingRole);
        }
    }

    public void onResponseChangeUserRole(int requestID, int rspCode) {
        onResponse(requestID, rspCode);
    }

    public void onResponseRemoveUser(int requestID, int rspCode) {
        onResponse(requestID, rspCode);
    }

    private void onResponse(int requestID, int rspCode) {
        // Answers for other ids are dropped; an awaited failure shows a toast and the dialog stays
        // open.
        if (!isAwaitedSuccess(requestID, rspCode)) {
            return;
        }
        Bundle result = new Bundle();
        result.putBoolean("RESULT_IS_REMOVE", pendingRemove);
        result.putInt("RESULT_USER_ROLE", pendingRole);
        // The user id comes from the arguments again, so the panel learns which row to change or
        // drop.
        result.putString("RESULT_USER_ID", requireArguments().getString(ARG_USER_ID));
        finishWith(ZmWhiteboardShareDialog.REQUEST_CODE_SINGLE_USER_LEVEL, result);
    }
}
