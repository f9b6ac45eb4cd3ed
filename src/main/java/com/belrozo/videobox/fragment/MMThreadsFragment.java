package com.belrozo.videobox.fragment;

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
import com.belrozo.videobox.view.mm.MMContentMessageItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;

/** The threads of a chat, opened at the anchored message. */
public class MMThreadsFragment extends ZMDialogFragment {
    public static final String ARG_ANCHOR = "anchor";

    /** A choice of the menu shown for a link. */
    public static class LinkMenuItem extends ZMSimpleMenuItem {
        public LinkMenuItem(String label, int action) {
            super(action, label);
        }
    }

    /** A choice of the menu shown for a meeting or phone number. */
    public static class MeetingNoMenuItem extends ZMSimpleMenuItem {
        public MeetingNoMenuItem(String label, int action) {
            super(action, label);
        }
    }

    /** showInChat and the request code are accepted for the callers' form; the list opens in its host. */
    public static void showFragment(@NonNull Fragment fragment, MMContentMessageItem.MMContentMessageAnchorInfo anchor,
                                    boolean showInChat, int requestCode) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ANCHOR, anchor);
        SimpleActivity.show(fragment, MMThreadsFragment.class.getName(), args, requestCode, 0, true, 0);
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
        if (session != null) {
            for (ZoomMessage m : session.getThreads()) {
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
