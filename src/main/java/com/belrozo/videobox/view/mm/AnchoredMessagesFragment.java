/*
 * Builds a plain ListView of "sender: body" lines for the messages of one chat session and scrolls
 * it to the anchored message. The anchor arrives serialized in the fragment arguments made by
 * anchorArgs. onCreateView finds the session through the messenger and asks the subclass, via
 * messagesOf, which messages to list and in what order. If the messenger, the anchor or the
 * session is missing, the list is empty.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A list of a chat's messages, opened at the anchored one. */
public abstract class AnchoredMessagesFragment extends ZMDialogFragment {
    public static final String ARG_ANCHOR = "anchor";

    /**
     * For subclasses' show methods: the bundle holds what onCreateView reads back under
     * ARG_ANCHOR.
     */
    @NonNull
    protected static Bundle anchorArgs(MMContentMessageItem.MMContentMessageAnchorInfo anchor) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ANCHOR, anchor);
        return args;
    }

    /** The messages listed, in order, from the anchor's session. */
    @NonNull
    protected abstract List<ZoomMessage> messagesOf(@NonNull ZoomChatSession session,
                                                    @NonNull MMContentMessageItem.MMContentMessageAnchorInfo anchor);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment has no arguments; a missing anchor entry only
        // gives null, which is handled below.
        MMContentMessageItem.MMContentMessageAnchorInfo anchor =
                (MMContentMessageItem.MMContentMessageAnchorInfo) requireArguments().getSerializable(ARG_ANCHOR);
        List<String> rows = new ArrayList<>();
        // Stays 0 when no listed message matches the anchor, so the list then opens at the top.
        int selected = 0;
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = messenger == null || anchor == null ? null
                : messenger.getSessionById(anchor.getSessionId());
        if (session != null) {
            for (ZoomMessage message : messagesOf(session, anchor)) {
                // The last matching message wins. Example: with three messages and the anchor
                // second, rows holds one entry at the check, so selected becomes 1.
                if (message.getMessageID().equals(anchor.getMsgGuid())) {
                    selected = rows.size();
                }
                rows.add(message.getSenderName() + ": " + message.getBody());
            }
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // Moves the list so the anchored row is shown; with an empty list there is nothing to move
        // to.
        list.setSelection(selected);
        return list;
    }
}
