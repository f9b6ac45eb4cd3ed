/*
 * Lists a thread and its comments for an anchor, reusing the list screen of
 * AnchoredMessagesFragment; show opens it in a SimpleActivity with the anchor packed as arguments.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A thread and its comments, opened at the anchored comment. */
public class CommentsFragment extends AnchoredMessagesFragment {
    public static void show(@NonNull Fragment fragment, MMContentMessageItem.MMContentMessageAnchorInfo anchor) {
        SimpleActivity.show(fragment, CommentsFragment.class.getName(), anchorArgs(anchor), 0, 0, true, 0);
    }

    /** The thread first, then its comments; nothing when the thread is gone. */
    @NonNull
    @Override
    protected List<ZoomMessage> messagesOf(@NonNull ZoomChatSession session,
                                           @NonNull MMContentMessageItem.MMContentMessageAnchorInfo anchor) {
        // Found by the anchor's thread id, not its message guid, so an anchor on a comment still
        // reaches its thread.
        ZoomMessage thread = session.getMessageById(anchor.getThrId());
        if (thread == null) {
            return Collections.emptyList();
        }
        List<ZoomMessage> messages = new ArrayList<>();
        messages.add(thread);
        // With the thread at index 0, comments start at index 1; e.g. an anchor on the second
        // comment selects row 2.
        messages.addAll(session.getCommentsOf(thread.getMessageID()));
        return messages;
    }
}
