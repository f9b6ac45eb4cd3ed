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
 * Chooses who the share link opens the whiteboard for and with which role. It asks the engine for
 * the link and stays open until the answer, which the share panel hands on; a success is reported
 * to the panel as result {@link ZmWhiteboardShareDialog#REQUEST_CODE_LINK_ACCESS_AND_PERMISSION}.
 */
public class ZmWhiteboardAccessAndPermissionDialog extends ZmWhiteboardShareSubDialog {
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

    public static void show(@NonNull FragmentManager fm, int scope, int role, @Nullable String accountName) {
        Bundle args = new Bundle();
        args.putInt(ARG_SCOPE, scope);
        args.putInt(ARG_ROLE, role);
        args.putString(ARG_ACCOUNT, accountName);
        show(fm, TAG_NAME, args, ZmWhiteboardAccessAndPermissionDialog::new);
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
        return choices(items, checked, (dialog, which) -> {
            ZmAnnoViewModel viewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(getActivity());
            if (viewModel != null) {
                pendingRequestId = viewModel.requestShareLink(CHOICES[which][0], CHOICES[which][1]);
            }
        })
                .setTitle(R.string.zm_whiteboard_link_access_title)
                .create();
    }

    public void onRespondShareLink(int requestID, int rspCode, @Nullable String shareURL, int shareScope,
            int shareRole) {
        if (!isAwaitedSuccess(requestID, rspCode)) {
            return;
        }
        Bundle result = new Bundle();
        result.putInt("RESULT_LINK_SCOPE", shareScope);
        result.putInt("RESULT_LINK_ROLE", shareRole);
        finishWith(ZmWhiteboardShareDialog.REQUEST_CODE_LINK_ACCESS_AND_PERMISSION, result);
    }
}
