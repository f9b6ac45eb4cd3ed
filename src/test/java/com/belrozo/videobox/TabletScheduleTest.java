/*
 * Runs the tablet variants of scheduling, personal meeting editing and contact details inside
 * IMActivity, mostly under an sw800dp qualifier so the large-screen layout is used. On tablet the
 * forms are dialog fragments found by route tag in the activity's fragment manager. Their option
 * rows open sub-screens as child fragments of the form rather than new activities, and pickRouted
 * finds such a child by tag, taps a row and presses Done. The helper is cleared and a fresh
 * activity built before each test, and idle drains the main looper wherever a click posts work.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.MMChatFragment;
import com.belrozo.videobox.fragment.schedule.LoginAuthSelectFragment;
import com.belrozo.videobox.fragment.schedule.OptionPickFragment;
import com.belrozo.videobox.fragment.tablet.TabletFragmentHost;
import com.belrozo.videobox.fragment.tablet.chats.TabletChatsAddrBookDetailsDialog;
import com.belrozo.videobox.fragment.tablet.home.TabletHomeFragment;
import com.belrozo.videobox.fragment.tablet.schedule.TabletPmiEditFragment;
import com.belrozo.videobox.fragment.tablet.schedule.TabletScheduleMeetingFragment;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import us.zoom.proguard.ZmDismissEvent;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class TabletScheduleTest {
    private final MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
    private IMActivity home;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // Meetings saved in another test would change item 0 of the home list, which
        // scheduleAndEditFromTabletHome reads.
        helper.clearMeetings();
        home = Robolectric.buildActivity(IMActivity.class).setup().get();
        fm = home.getSupportFragmentManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Fragment f, int id) {
        // requireView throws if the fragment has no view, so callers must already have idled or
        // committed.
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    /** Picks the positions in the routed sub-screen of the form and presses Done. */
    private static void pickRouted(Fragment form, String tag, int position) {
        // The sub-screen is a child of the form, so it is looked up in the form's child manager
        // and not in fm.
        Fragment pick = form.getChildFragmentManager().findFragmentByTag(tag);
        ListView list = pick.requireView().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        pick.requireView().findViewById(R.id.btnDone).performClick();
        // Done hands the pick back to the form, and idling lets the form update its row text
        // before it is read.
        idle();
    }

    @Test
    @Config(qualifiers = "sw800dp")
    public void scheduleAndEditFromTabletHome() {
        // With sw800dp, IMActivity holds a TabletHomeFragment tagged with its class name.
        View homeView = fm.findFragmentByTag(TabletHomeFragment.class.getName()).requireView();
        // Pressed twice on purpose: the fragment count of 2 (home plus one form) shows that a
        // second press does not open another form.
        homeView.findViewById(R.id.btnSchedule).performClick();
        homeView.findViewById(R.id.btnSchedule).performClick();
        TabletScheduleMeetingFragment form = (TabletScheduleMeetingFragment) fm.findFragmentByTag(
                TabletScheduleMeetingFragment.getRouteTag());
        assertEquals(2, fm.getFragments().size());
        // The form is shown as an appcompat AlertDialog.
        assertTrue(form.getDialog() instanceof AlertDialog);

        // A result naming the form as route target with request code 2005 is posted on the form's
        // child manager. The audio row must still read "Audio: None" right after.
        Bundle stray = new Bundle();
        stray.putString("route_target_classname", TabletScheduleMeetingFragment.getRouteTag());
        stray.putInt("route_request_code", 2005);
        stray.putStringArrayList(OptionPickFragment.RESULT_SELECTED, new java.util.ArrayList<>(Collections.singletonList("Telephone")));
        form.getChildFragmentManager().setFragmentResult(TabletScheduleMeetingFragment.TABLET_SCHEDULE_ROUTE_TAG, stray);
        assertEquals("Audio: None", text(form, R.id.optionAudio));

        ((EditText) form.requireView().findViewById(R.id.edtTopic)).setText("Board");
        form.requireView().findViewById(R.id.optionDataRegions).performClick();
        // Row 1 of the data regions list is EU.
        pickRouted(form, OptionPickFragment.class.getName(), 1);
        assertEquals("Data regions: EU", text(form, R.id.optionDataRegions));
        form.requireView().findViewById(R.id.btnSave).performClick();
        idle();
        // Saving removes the form but leaves the home activity running.
        assertNull(fm.findFragmentByTag(TabletScheduleMeetingFragment.getRouteTag()));
        assertFalse(home.isFinishing());

        ListView meetings = homeView.findViewById(R.id.listView);
        // The home list is clicked with a null view at position 0, which reopens the saved meeting
        // in the same route-tagged form.
        meetings.performItemClick(null, 0, 0);
        form = (TabletScheduleMeetingFragment) fm.findFragmentByTag(TabletScheduleMeetingFragment.getRouteTag());
        ((EditText) form.requireView().findViewById(R.id.edtTopic)).setText("Board review");
        form.requireView().findViewById(R.id.btnSave).performClick();
        idle();
        // The data regions chosen before the edit are still on the stored meeting after it.
        ScheduledMeetingItem kept = helper.getMeetingItems().get(0);
        assertEquals("Board review", kept.getTopic());
        assertEquals(Collections.singletonList("EU"), kept.getDataRegions());
        // The home list shows topic strings and reflects the edit after save.
        assertEquals("Board review", meetings.getAdapter().getItem(0));
    }

    @Test
    @Config(qualifiers = "sw800dp")
    public void editPersonalMeetingFromTabletHome() {
        fm.findFragmentByTag(TabletHomeFragment.class.getName()).requireView().findViewById(R.id.btnPmi).performClick();
        Fragment form = fm.findFragmentByTag(TabletPmiEditFragment.getRouteTag());
        View panel = form.requireView().findViewById(R.id.panelInfo);
        // The info panel is expected to have no start margin in this layout.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).getMarginStart());

        form.requireView().findViewById(R.id.optionAuth).performClick();
        // Row 1 of the sign-in options is "Company domain", which save stores as the personal
        // meeting's auth name.
        pickRouted(form, LoginAuthSelectFragment.class.getName(), 1);
        assertEquals("Sign-in required: Company domain", text(form, R.id.optionAuth));
        form.requireView().findViewById(R.id.btnSave).performClick();
        idle();

        assertEquals("Company domain", helper.getPMIMeetingItem().getAuthName());
        assertNull(fm.findFragmentByTag(TabletPmiEditFragment.getRouteTag()));
    }

    @Test
    @Config(qualifiers = "sw800dp")
    public void chatFromContactDetailsOpensTheChatOnTabletHome() {
        IMAddrBookItem contact = new IMAddrBookItem("jid1", "Ann Lee", "ann@example.com", "+1 555 0100");
        // The last arguments are a tag and request code 3. With the tablet home present, pressing
        // Chat opens an MMChatFragment for the contact's jid.
        TabletChatsAddrBookDetailsDialog.showAsDialog(fm, contact, false, false, "chats", 3);
        fm.findFragmentByTag("AddrBookItemDetailsFragment").requireView().findViewById(R.id.btnChat).performClick();
        idle();
        assertEquals("jid1", ((MMChatFragment) fm.findFragmentByTag(MMChatFragment.class.getName())).getSessionId());
    }

    @Test
    public void contactDetailsAsDialogAndInHost() {
        IMAddrBookItem contact = new IMAddrBookItem("jid1", "Ann Lee", "ann@example.com", "+1 555 0100");
        Bundle[] routed = new Bundle[1];
        // This test has no sw800dp qualifier, and pressing Chat here is reported as a fragment
        // result under this key; the listener keeps the latest bundle in a one-slot array.
        fm.setFragmentResultListener("tablet_chats_fragment_route", home, (key, result) -> routed[0] = result);
        TabletChatsAddrBookDetailsDialog.showAsDialog(fm, contact, false, false, "chats", 3);
        // Shown twice, yet fm ends up with one fragment, so a second call while the details are up
        // adds nothing.
        TabletChatsAddrBookDetailsDialog.showAsDialog(fm, contact, false, false, "chats", 3);
        assertEquals(1, fm.getFragments().size());
        Fragment details = fm.findFragmentByTag("AddrBookItemDetailsFragment");
        assertEquals("Ann Lee", text(details, R.id.txtScreenName));
        details.requireView().findViewById(R.id.btnChat).performClick();
        idle();
        // The bundle carries the contact's jid, a route action marking that the chat came from the
        // dialog, and request code 3 passed back unchanged.
        assertEquals("jid1", routed[0].getString("jid"));
        assertEquals("fragment_route_close_from_dialog", routed[0].getString("route_action"));
        assertEquals(3, routed[0].getInt("route_request_code"));
        assertNull(fm.findFragmentByTag("AddrBookItemDetailsFragment"));

        // A null parent must be ignored without throwing.
        TabletChatsAddrBookDetailsDialog.showFromParentFragment(null, contact, true, false, null, 0);
        TabletFragmentHost host = new TabletFragmentHost();
        // The parent is placed under a TabletFragmentHost, and details shown from it land in that
        // host's child manager.
        fm.beginTransaction().add(android.R.id.content, host).commitNow();
        Fragment parent = new Fragment();
        host.getChildFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        TabletChatsAddrBookDetailsDialog.showFromParentFragment(parent, contact, true, false, null, 0);
        TabletChatsAddrBookDetailsDialog.showFromParentFragment(parent, contact, true, false, null, 0);
        idle();
        // Two calls still leave two children, the parent and one details fragment.
        assertEquals(2, host.getChildFragmentManager().getFragments().size());
        details = host.getChildFragmentManager().getFragments().get(1);
        // Shown from a parent with these flags, the details hide the Chat button.
        assertEquals(View.GONE, details.requireView().findViewById(R.id.btnChat).getVisibility());

        // A ZmDismissEvent on the default EventBus removes the hosted details and leaves only the
        // parent.
        EventBus.getDefault().post(new ZmDismissEvent(true));
        idle();
        assertEquals(Collections.singletonList(parent), host.getChildFragmentManager().getFragments());
    }
}
