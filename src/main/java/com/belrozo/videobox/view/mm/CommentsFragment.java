package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A thread and its comments, opened at the anchored comment. */
public class CommentsFragment extends ZMDialogFragment {
    public static final String ARG_ANCHOR = "anchor";

    public static void show(@NonNull Fragment fragment, MMContentMessageItem.MMContentMessageAnchorInfo anchor) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ANCHOR, anchor);
        SimpleActivity.show(fragment, CommentsFragment.class.getName(), args, 0, 0, true, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        MMContentMessageItem.MMContentMessageAnchorInfo anchor =
                (MMContentMessageItem.MMContentMessageAnchorInfo) requireArguments().getSerializable(ARG_ANCHOR);
        List<String> rows = new ArrayList<>();
        int selected = 0;
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = messenger == null || anchor == null ? null
                : messenger.getSessionById(anchor.getSessionId());
        ZoomMessage thread = session == null ? null : session.getMessageById(anchor.getThrId());
        if (thread != null) {
            rows.add(thread.getSenderName() + ": " + thread.getBody());
            for (ZoomMessage m : session.getCommentsOf(thread.getMessageID())) {
                if (m.getMessageID().equals(anchor.getMsgGuid())) {
                    selected = rows.size();
                }
                rows.add(m.getSenderName() + ": " + m.getBody());
            }
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setSelection(selected);
        return list;
    }
}
