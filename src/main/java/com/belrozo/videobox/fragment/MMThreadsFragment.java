package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.view.mm.AnchoredMessagesFragment;
import com.belrozo.videobox.view.mm.MMContentMessageItem;

import java.util.List;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;

/** The threads of a chat, opened at the anchored message. */
public class MMThreadsFragment extends AnchoredMessagesFragment {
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
        SimpleActivity.show(fragment, MMThreadsFragment.class.getName(), anchorArgs(anchor), requestCode, 0, true, 0);
    }

    @NonNull
    @Override
    protected List<ZoomMessage> messagesOf(@NonNull ZoomChatSession session,
                                           @NonNull MMContentMessageItem.MMContentMessageAnchorInfo anchor) {
        return session.getThreads();
    }
}
