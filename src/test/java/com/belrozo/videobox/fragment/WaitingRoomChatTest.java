/*
 * Robolectric tests for the waiting-room chat screen. Each test seeds the shared meeting singleton
 * with a host user and a second user added with the true flag, and sets a chat privilege. It opens
 * the chat through the fragment's launch helper inside a SimpleActivity, then drives meeting
 * events and reads the chosen recipient back from the fragment's saved state. The tests check that
 * the message list follows received and deleted messages and that the screen closes only on
 * leaving the waiting room. They also check how the recipient depends on the chat privilege,
 * webinar mode and a stored attendee.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.proguard.ChatMessage;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class WaitingRoomChatTest {
    private ConfInstanceManager conf;
    private SimpleActivity activity;

    @Before
    public void setUp() {
        conf = ConfInstanceManager.getInstance();
        // The manager is a process-wide singleton, so it is reset before each test to drop users
        // and messages left by an earlier one.
        conf.reset();
        // Clears any recipient stored by a previous test, so the fragment chooses one from the
        // meeting state unless a test sets it.
        ConfDataHelper.getInstance().setmConfChatAttendeeItem(null);
        CmmUser host = new CmmUser(1, "H", "guid-h", "h@x");
        host.setHost(true);
        conf.getUserList().addUser(host, false);
        conf.getUserList().addUser(new CmmUser(2, "Me", "guid-me", "me@x"), true);
        // Under privilege 3 the first test expects the host H as recipient; the second test
        // switches to 1 to get Everyone.
        conf.getDefaultConfStatus().setAttendeeChatPriviledge(3);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WaitingRoomChatFragment launch() {
        ConfActivityNormal host = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        // launch only starts an intent; the test builds a SimpleActivity from that intent so the
        // fragment is created as a real start would create it.
        WaitingRoomChatFragment.launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        idle();
        return (WaitingRoomChatFragment) activity.getFragment();
    }

    /**
     * Reads the current recipient from the bundle the fragment fills in onSaveInstanceState, under
     * the EXTRA_CHAT_ITEM key.
     */
    private static ConfChatAttendeeItem recipient(WaitingRoomChatFragment chat) {
        Bundle state = new Bundle();
        chat.onSaveInstanceState(state);
        return (ConfChatAttendeeItem) state.getSerializable("EXTRA_CHAT_ITEM");
    }

    @Test
    public void chatInWaitingRoomShowsMessagesAndClosesWhenAdmitted() {
        // A message received before launch must already be in the list, so after the next one
        // arrives the list holds two items.
        conf.receiveChatMessage(new ChatMessage("m0", "H", "Please wait"));
        WaitingRoomChatFragment chat = launch();
        assertEquals("H", recipient(chat).name);

        ListView list = activity.findViewById(R.id.chatListView);
        conf.receiveChatMessage(new ChatMessage("m1", "H", "Welcome"));
        idle();
        assertEquals(2, list.getCount());
        // Position 1 is the second message, whose text form is sender, colon, space and body.
        assertEquals("H: Welcome", list.getItemAtPosition(1).toString());

        // Deleting id m0 removes the first message and leaves only m1.
        conf.deleteChatMessage("m0");
        idle();
        assertEquals(1, list.getCount());

        // Entering the waiting room must not close the screen; only the change back to false
        // finishes the activity.
        conf.setMyselfInWaitingRoom(true);
        idle();
        assertFalse(activity.isFinishing());
        conf.setMyselfInWaitingRoom(false);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recipientFollowsTheMeetingsRules() {
        conf.getDefaultConfStatus().setAttendeeChatPriviledge(1);
        // With privilege 1 and no stored attendee, the recipient is Everyone.
        assertEquals("Everyone", recipient(launch()).name);

        conf.getDefaultConfContext().setWebinar(true);
        // Turning on webinar mode with the same privilege changes the recipient to All Panelists.
        assertEquals("All Panelists", recipient(launch()).name);

        conf.getUserList().addUser(new CmmUser(7, "Ann", "guid-a", "ann@x"), false);
        conf.getDefaultConfInst().getQAComponent().addBuddy(new ZoomQABuddy("ann@x", "Ann", 9));
        // Stores Ann as the chosen recipient by user id 7 with node id -1, while the Q&A buddy
        // added above has Ann's email with node id 9.
        ConfDataHelper.getInstance().setmConfChatAttendeeItem(new ConfChatAttendeeItem("Ann", null, 7, "ann@x", -1));
        WaitingRoomChatFragment chat = launch();
        // Once Ann leaves the user list, the recipient is expected to take node id 9, the one held
        // by the Q&A buddy with Ann's email.
        conf.getUserList().removeUser(conf.getUserList().getUserById(7));
        idle();
        assertEquals(9, recipient(chat).nodeID);
    }
}
