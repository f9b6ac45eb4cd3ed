package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.dialog.ZmInfoDialog;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMSearchView;
import com.belrozo.videobox.view.ZMSearchBar;
import com.belrozo.videobox.view.mm.JoinChannelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PublicChannelSearchTest {
    private ZoomMessenger messenger;
    private SimpleActivity activity;
    private PublicChannelSearchFragment search;

    @Before
    public void setUp() {
        messenger = PTApp.getInstance().getZoomMessenger();
        messenger.reset();
        messenger.setMyself(new ZoomBuddy("me@x", "Me"));
        messenger.addBuddy(new ZoomBuddy("owner@x", "Owner"));
        messenger.addGroup(new ZoomGroup("g1", "Design Team", true).setPublicRoom(true).setOwner("owner@x"));
        messenger.addGroup(new ZoomGroup("g2", "Design Sync", true).setPublicRoom(true).setMeetingChannel(true));
        messenger.addGroup(new ZoomGroup("g3", "Design Chat", true).setPublicRoom(true).addMember("me@x"));
        // g4 is not a public room, so no keyword finds it.
        messenger.addGroup(new ZoomGroup("g4", "Design Board", true));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        IMActivity host = Robolectric.buildActivity(IMActivity.class).setup().get();
        Fragment caller = new Fragment();
        // startSearch takes a fragment as caller, so a bare Fragment is attached to the host
        // first.
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        PublicChannelSearchFragment.startSearch(caller, 5);
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        idle();
        search = (PublicChannelSearchFragment) activity.getFragment();
    }

    private IMSearchView list() {
        return activity.findViewById(R.id.searchResultListView);
    }

    private void typeAndSearch(String text) {
        // The search bar's first child is its EditText; the search editor action submits the text
        // as the keyboard key would.
        EditText edit = (EditText) ((ZMSearchBar) search.requireView().findViewById(R.id.panelSearchBar)).getChildAt(0);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private void pickFirst(String keyword) {
        // setKeyword skips the text field and searches directly; the click then picks position 0
        // of the results.
        search.setKeyword(keyword);
        idle();
        shadowOf(list()).performItemClick(0);
        idle();
    }

    @Test
    public void keywordFindsPublicChannelsOrShowsError() {
        open();
        typeAndSearch("   ");
        // Text of blank spaces only does not start a search, so the result list has no filter.
        assertNull(list().getFilter());

        typeAndSearch(" design ");
        // The surrounding spaces do not stop the match: the three public rooms are found, and g4
        // is not.
        assertEquals(3, list().getCount());

        search.setKeyword("zzz");
        idle();
        assertEquals(0, list().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.channelSearchError).getVisibility());
        // An empty result shows the error panel with the keyword in quotes.
        assertEquals("\"zzz\"", ((TextView) activity.findViewById(R.id.txtSearchInputKey)).getText().toString());
    }

    @Test
    public void channelJoinsAfterDialogAndCloses() {
        open();
        pickFirst("team");
        // An ordinary public room asks first in JoinChannelDialog; its positive button starts the
        // join.
        joinDialogButton().performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Tasks run one at a time, at most 9, to catch the waiting dialog while it is shown; a
        // full idle() runs on until it is gone.
        for (int i = 0; i < 9 && fm.findFragmentByTag("WaitingDialog") == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(fm.findFragmentByTag("WaitingDialog"));
        idle();

        assertTrue(messenger.getGroupById("g1").amIInGroup());
        assertNull(fm.findFragmentByTag("WaitingDialog"));
        // Once the join succeeds, the waiting dialog is dismissed and the search screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void meetingChannelJoinsAtOnceAndRefusalsShowTheirMessage() {
        open();
        pickFirst("sync");
        // A meeting channel is joined at once, with no confirm dialog.
        assertNull(search.getChildFragmentManager().findFragmentByTag(JoinChannelDialog.class.getName()));
        assertTrue(messenger.getGroupById("g2").amIInGroup());

        open();
        // Blocking the owner makes the join fail with an info dialog; the next steps reuse this
        // screen.
        messenger.setBlockedByIB(Collections.singletonList("owner@x"));
        pickFirst("team");
        clickJoin();
        assertFalse(messenger.getGroupById("g1").amIInGroup());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ZmInfoDialog.class.getName()));

        messenger.setConnectionStatus(false);
        pickFirst("team");
        clickJoin();
        // Offline, the join fails with a toast.
        assertEquals("Could not join the channel (error 1).", ShadowToast.getTextOfLatestToast());
    }

    private View joinDialogButton() {
        DialogFragment dialog = (DialogFragment) search.getChildFragmentManager()
                .findFragmentByTag(JoinChannelDialog.class.getName());
        // The join dialog is an appcompat AlertDialog, so its positive button can be clicked
        // directly.
        return ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private void clickJoin() {
        joinDialogButton().performClick();
        idle();
    }

    @Test
    public void memberChannelOpensChatOnPhone() {
        open();
        pickFirst("chat");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g3", chat.getStringExtra(MMChatFragment.ARG_SESSION_ID));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void memberChannelOpensChatPaneOnTablet() {
        open();
        pickFirst("chat");
        // With the sw600dp qualifier, the chat opens as a fragment in the same activity instead.
        assertEquals("g3", ((MMChatFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MMChatFragment.class.getName())).getSessionId());
    }

    @Test
    public void searchAgainInTheTabFindsNewChannels() {
        IMActivity host = Robolectric.buildActivity(IMActivity.class).setup().get();
        IMSearchTabFragment tab = new IMSearchTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        // The search fragment is found in the tab's panelSearchTab container rather than started
        // on its own screen.
        search = (PublicChannelSearchFragment) tab.getChildFragmentManager().findFragmentById(R.id.panelSearchTab);
        typeAndSearch("plans");
        View error = host.findViewById(R.id.channelSearchError);
        assertEquals(View.VISIBLE, error.getVisibility());
        messenger.addGroup(new ZoomGroup("g6", "Plans", true).setPublicRoom(true));
        // Search again reruns the last keyword, so the newly added g6 is found and the error panel
        // hides.
        host.findViewById(R.id.searchAgain).performClick();
        idle();
        assertEquals(View.GONE, error.getVisibility());

        // Searching through the tab replaces the keyword, and search again then uses the new one.
        tab.search("roadmap");
        idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        messenger.addGroup(new ZoomGroup("g5", "Roadmap", true).setPublicRoom(true));
        host.findViewById(R.id.searchAgain).performClick();
        idle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, ((IMSearchView) host.findViewById(R.id.searchResultListView)).getCount());
    }
}
