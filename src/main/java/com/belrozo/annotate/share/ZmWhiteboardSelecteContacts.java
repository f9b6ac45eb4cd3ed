/*
 * Lists the engine's invite candidates by name, each with a check box. On the positive button it
 * collects the ticked candidates' emails and asks the view model to share with them as viewers.
 * The dialog keeps no request id, so it does not match the answer itself.
 */
package com.belrozo.annotate.share;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Picks contacts to share the whiteboard with, who join as viewers. The share panel takes the
 * engine's answer: it closes on success and tells of a failure.
 */
public class ZmWhiteboardSelecteContacts extends ZMDialogFragment {
    public static final String TAG_NAME = ZmWhiteboardSelecteContacts.class.getName();

    public static void show(@NonNull FragmentManager fm) {
        if (shouldShow(fm, TAG_NAME, null)) {
            new ZmWhiteboardSelecteContacts().show(fm, TAG_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireActivity throws rather than returning null, so a view model is always obtained
        // here.
        ZmAnnoViewModel viewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(requireActivity());
        // The candidates are read once, when the dialog is built; names and checked run parallel
        // to this list by index, and every box starts unticked.
        List<AnnoUserInfo> candidates = viewModel.getInviteCandidates();
        String[] names = new String[candidates.size()];
        boolean[] checked = new boolean[candidates.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = candidates.get(i).getUserName();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_whiteboard_invite_title)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.zm_whiteboard_share_btn, (dialog, which) -> {
                    List<String> emails = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            // Names are shown but emails are what is sent, in candidate order.
                            emails.add(candidates.get(i).getEmail());
                        }
                    }
                    // The returned request id is dropped, and an empty list is still sent when
                    // nothing is ticked.
                    viewModel.requestShare(emails, ZmAnnotationMgr.ROLE_VIEWER);
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
