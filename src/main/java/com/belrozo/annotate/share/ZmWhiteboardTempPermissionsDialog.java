/*
 * Shows the editor and viewer roles with the current one checked. On a pick it tells the engine
 * through the view model and hands the panel the chosen role at once, without waiting for an
 * answer. pendingRequestId stays -1, so no failure toast can come from here.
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
 * Chooses the role of the whiteboard's temporary visitors: it tells the engine and reports the
 * role to the share panel as result {@link ZmWhiteboardShareDialog#REQUEST_CODE_TEMP_USERS_ROLE}.
 */
public class ZmWhiteboardTempPermissionsDialog extends ZmWhiteboardShareSubDialog {
    public static final String TAG_NAME = ZmWhiteboardTempPermissionsDialog.class.getName();

    private static final String ARG_ROLE = "ARG_ROLE";
    /**
     * Rows are editor at index 0 and viewer at index 1; no extra rows follow.
     */
    private static final int[] ROLES = {ZmAnnotationMgr.ROLE_EDITOR, ZmAnnotationMgr.ROLE_VIEWER};

    public static void show(@NonNull FragmentManager fm, int role) {
        Bundle args = new Bundle();
        args.putInt(ARG_ROLE, role);
        show(fm, TAG_NAME, args, ZmWhiteboardTempPermissionsDialog::new);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // which is a row index, mapped back to a role through ROLES.
        return roleChoices(ROLES, requireArguments().getInt(ARG_ROLE), (dialog, which) -> onPick(ROLES[which]))
                .setTitle(R.string.zm_whiteboard_temp_role_title)
                .create();
    }

    private void onPick(int role) {
        ZmAnnoViewModel viewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(getActivity());
        // Without a view model the engine is not told, but the chosen role is still reported to
        // the panel.
        if (viewModel != null) {
            viewModel.changeTempRole(role);
        }
        Bundle result = new Bundle();
        result.putInt("result_temp_users_role", role);
        finishWith(ZmWhiteboardShareDialog.REQUEST_CODE_TEMP_USERS_ROLE, result);
    }
}
