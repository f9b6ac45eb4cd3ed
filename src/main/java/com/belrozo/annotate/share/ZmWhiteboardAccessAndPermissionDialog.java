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
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * Chooses who the share link opens the whiteboard for and with which role. It asks the engine for
 * the link and stays open until the answer, which the share panel hands on; a success is reported
 * to the panel as result {@link ZmWhiteboardShareDialog#REQUEST_CODE_LINK_ACCESS_AND_PERMISSION}.
 */
public class ZmWhiteboardAccessAndPermissionDialog extends ZMDialogFragment {
    public static final String TAG_NAME = ZmWhiteboardAccessAndPermissionDialog.class.getName();

    private static final String ARG_SCOPE = "ARG_SCOPE";
    private static final String ARG_ROLE = "ARG_ROLE";
    private static final String ARG_ACCOUNT = "ARG_ACCOUNT";
    /** The choices, as pairs of scope and role. */
    private static final int[][] CHOICES = {
            {ZmWhiteboardShareHelper.SCOPE_INVITED, ZmAnnotationMgr.ROLE_VIEWER},
            {ZmWhiteboardShareHelper.SCOPE_ACCOUNT, ZmAnnotationMgr.ROLE_VIEWER},
            {ZmWhiteboardShareHelper.SCOPE_ACCOUNT, ZmAnnotationMgr.ROLE_EDITOR},
            {ZmWhiteboardShareHelper.SCOPE_ANYONE, ZmAnnotationMgr.ROLE_VIEWER},
            {ZmWhiteboardShareHelper.SCOPE_ANYONE, ZmAnnotationMgr.ROLE_EDITOR}};

    private int pendingRequestId = -1;

    public static void show(@NonNull FragmentManager fm, int scope, int role, @Nullable String accountName) {
        Bundle args = new Bundle();
        args.putInt(ARG_SCOPE, scope);
        args.putInt(ARG_ROLE, role);
        args.putString(ARG_ACCOUNT, accountName);
        if (shouldShow(fm, TAG_NAME, args)) {
            ZmWhiteboardAccessAndPermissionDialog dialog = new ZmWhiteboardAccessAndPermissionDialog();
            dialog.setArguments(args);
            dialog.show(fm, TAG_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int scope = args.getInt(ARG_SCOPE);
        int role = args.getInt(ARG_ROLE);
        String[] items = new String[CHOICES.length];
        int checked = -1;
        for (int i = 0; i < CHOICES.length; i++) {
            items[i] = ZmWhiteboardShareHelper.getShareLinkString(requireContext(), CHOICES[i][0], CHOICES[i][1],
                    args.getString(ARG_ACCOUNT));
            // Invited people keep their own roles, so the link's role does not matter there.
            if (CHOICES[i][0] == scope && (scope == ZmWhiteboardShareHelper.SCOPE_INVITED || CHOICES[i][1] == role)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_whiteboard_link_access_title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    ZmAnnoViewModel viewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(getActivity());
                    if (viewModel != null) {
                        pendingRequestId = viewModel.requestShareLink(CHOICES[which][0], CHOICES[which][1]);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }

    public void onRespondShareLink(int requestID, int rspCode, @Nullable String shareURL, int shareScope,
            int shareRole) {
        if (requestID != pendingRequestId) {
            return;
        }
        pendingRequestId = -1;
        if (rspCode != 0) {
            ZMToast.show(requireContext(), R.string.zm_wb_share_error_msg_289013, 1);
            return;
        }
        Bundle result = new Bundle();
        result.putInt(ZmWhiteboardShareDialog.REQUEST_CODE_FOR_RESULT,
                ZmWhiteboardShareDialog.REQUEST_CODE_LINK_ACCESS_AND_PERMISSION);
        result.putInt("RESULT_LINK_SCOPE", shareScope);
        result.putInt("RESULT_LINK_ROLE", shareRole);
        getParentFragmentManager().setFragmentResult(ZmWhiteboardShareDialog.REQUEST_KEY_SHARE_WB, result);
        dismiss();
    }
}
