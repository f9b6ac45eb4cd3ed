package com.belrozo.annotate.share;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Chooses the role of the whiteboard's temporary visitors: it tells the engine and reports the
 * role to the share panel as result {@link ZmWhiteboardShareDialog#REQUEST_CODE_TEMP_USERS_ROLE}.
 */
public class ZmWhiteboardTempPermissionsDialog extends ZMDialogFragment {
    public static final String TAG_NAME = ZmWhiteboardTempPermissionsDialog.class.getName();

    private static final String ARG_ROLE = "ARG_ROLE";
    private static final int[] ROLES = {ZmAnnotationMgr.ROLE_EDITOR, ZmAnnotationMgr.ROLE_VIEWER};

    public static void show(@NonNull FragmentManager fm, int role) {
        Bundle args = new Bundle();
        args.putInt(ARG_ROLE, role);
        if (shouldShow(fm, TAG_NAME, args)) {
            ZmWhiteboardTempPermissionsDialog dialog = new ZmWhiteboardTempPermissionsDialog();
            dialog.setArguments(args);
            dialog.show(fm, TAG_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int role = requireArguments().getInt(ARG_ROLE);
        String[] items = new String[ROLES.length];
        int checked = -1;
        for (int i = 0; i < ROLES.length; i++) {
            items[i] = ZmWhiteboardShareHelper.getUserRoleString(requireContext(), ROLES[i]);
            if (ROLES[i] == role) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_whiteboard_temp_role_title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> onPick(ROLES[which]))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }

    private void onPick(int role) {
        ZmAnnoViewModel viewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(getActivity());
        if (viewModel != null) {
            viewModel.changeTempRole(role);
        }
        Bundle result = new Bundle();
        result.putInt(ZmWhiteboardShareDialog.REQUEST_CODE_FOR_RESULT,
                ZmWhiteboardShareDialog.REQUEST_CODE_TEMP_USERS_ROLE);
        result.putInt("result_temp_users_role", role);
        getParentFragmentManager().setFragmentResult(ZmWhiteboardShareDialog.REQUEST_KEY_SHARE_WB, result);
        dismiss();
    }
}
