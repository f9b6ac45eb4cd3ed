/*
 * Shows one chat's title from a session id that newInstance stores in the arguments. onCreateView
 * asks the messenger for a group with that id and for a buddy with that JID. It shows the group
 * name, else the buddy's screen name, else the raw id.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMDialogFragment;

/** One chat, named by its session id: a channel, a group or a buddy. */
public class MMChatFragment extends ZMDialogFragment {
    public static final String ARG_SESSION_ID = "sessionId";

    public static MMChatFragment newInstance(String sessionId) {
        MMChatFragment fragment = new MMChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the chat as a pane over the screen that holds the manager (tablets). */
    public static void showAsPane(FragmentManager fm, String sessionId) {
        newInstance(sessionId).show(fm, MMChatFragment.class.getName());
    }

    public String getSessionId() {
        // requireArguments throws when the fragment was made without arguments, so instances need
        // to come from newInstance.
        return requireArguments().getString(ARG_SESSION_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        String id = getSessionId();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Without a messenger, both lookups are skipped and the title falls back to the id itself.
        ZoomGroup group = messenger == null ? null : messenger.getGroupById(id);
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(id);
        // For example, an id matching a group gives the group name even if a buddy also matches;
        // an id matching only a buddy gives its screen name; an id matching neither is shown as
        // is.
        title.setText(group != null ? group.getGroupName() : buddy != null ? buddy.getScreenName() : id);
        return title;
    }
}
