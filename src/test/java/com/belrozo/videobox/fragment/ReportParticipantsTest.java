/*
 * Robolectric tests cover the in-meeting report flow. setUp resets the conference state, adds the
 * local user and three other attendees, clears ReportIssueMgr and builds a plain host activity.
 * startReport opens a participant chooser whose next button leads to an issues page. page() turns
 * each recorded Intent into a SimpleActivity. Chosen users and images are held by the report
 * manager's user and issue controllers, and sent reports are collected by ReportIssueMgr.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ReportIssueMgr;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.PhotoPickerActivity;
import us.zoom.proguard.PhotoPickerBuilder;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ReportParticipantsTest {
    /**
     * Plain activity used only as the starting point for report screens.
     */
    private ZMActivity host;

    @Before
    public void setUp() {
        ConfInstanceManager.getInstance().reset();
        CmmUserList users = ConfInstanceManager.getInstance().getUserList();
        users.addUser(new CmmUser(1, "Me", null, null), true);
        for (String name : Arrays.asList("Ann", "Bob", "Cid")) {
            // Ids come from the running count: Me is 1, then Ann 2, Bob 3 and Cid 4.
            users.addUser(new CmmUser(users.getUserCount() + 1, name, null, null), false);
        }
        ReportIssueMgr.getInstance().clear();
        host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        // A zero-length idleFor only runs tasks already due, like a plain idle.
        idle(Duration.ZERO);
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static SimpleActivity page(Activity from) {
        // Each screen starts the next through an Intent, which is turned into a running
        // SimpleActivity so tests can reach its views.
        Intent started = shadowOf(from).getNextStartedActivity();
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, started).setup().get();
        idle(Duration.ZERO);
        return page;
    }

    private static ListView list(Activity page) {
        // The attendee list sits inside a QuickSearchListView; its inner ListView holds the items.
        return ((us.zoom.androidlib.widget.QuickSearchListView) page.findViewById(R.id.attendeesListView)).getListView();
    }

    private static void pick(Activity page, int position) {
        list(page).performItemClick(null, position, position);
    }

    @Test
    public void choosingParticipantsEnablesNextWhichOpensIssues() {
        ZmInMeetingReportMgr.getInstance().startReport(host, new long[0]);
        SimpleActivity choose = page(host);
        View next = choose.findViewById(R.id.btnTopRight);
        // The chooser lists the three other attendees but not the local user.
        assertEquals(3, list(choose).getCount());
        assertFalse(next.isEnabled());

        // A pick toggles its row: choosing one row enables next, and picking it again disables it.
        pick(choose, 1);
        assertTrue(next.isEnabled());
        pick(choose, 1);
        assertFalse(next.isEnabled());
        pick(choose, 2);
        // Next finishes the chooser and opens the issues page.
        next.performClick();
        idle(Duration.ZERO);

        assertTrue(choose.isFinishing());
        Intent issues = shadowOf(choose).getNextStartedActivity();
        assertEquals(ReportParticipantIssuesFragment.class.getName(), issues.getStringExtra("fragmentClass"));
        // Only position 2 is chosen, which the set records as user id 4.
        assertEquals(Arrays.asList(4L), new ArrayList<>(ZmInMeetingReportMgr.getInstance().getUserCtrl().getChosenUsersSet()));
    }

    @Test
    public void listSearchesPastEightAndReloadsOnUserEvents() {
        ZmInMeetingReportMgr.getInstance().startReport(host, new long[0]);
        SimpleActivity choose = page(host);
        assertEquals(View.GONE, choose.findViewById(R.id.panelSearch).getVisibility());

        CmmUserList users = ConfInstanceManager.getInstance().getUserList();
        // The six guests bring the attendee count to nine.
        for (int i = 0; i < 6; i++) {
            users.addUser(new CmmUser(10 + i, "Guest " + i, null, null), false);
        }
        // The list reloads after a delay: at 100 ms it still shows 3 rows.
        idle(Duration.ofMillis(100));
        assertEquals(3, list(choose).getCount());
        idle(Duration.ofMillis(600));
        // After a further 600 ms all 9 rows show, and the search panel appears now that there are
        // more than eight attendees.
        assertEquals(9, list(choose).getCount());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.panelSearch).getVisibility());

        ((EditText) choose.findViewById(R.id.edtSearch)).setText("zz");
        // The search text filters after a delay; no name matches "zz", so the no-participants tip
        // shows.
        idle(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.tipNoParticipants).getVisibility());
        // Clearing the search restores all nine rows and hides the tip.
        choose.findViewById(R.id.btnClearSearchView).performClick();
        idle(Duration.ofMillis(300));
        assertEquals(9, list(choose).getCount());
        assertEquals(View.GONE, choose.findViewById(R.id.tipNoParticipants).getVisibility());
    }

    private SimpleActivity openIssues(long userId) {
        // The report starts with this user already chosen, so the chooser Intent is discarded and
        // the issues page is opened directly.
        ZmInMeetingReportMgr.getInstance().startReport(host, new long[]{userId});
        shadowOf(host).getNextStartedActivity();
        ReportParticipantIssuesFragment.show(host);
        return page(host);
    }

    @Test
    public void oneIssueAndEmailLetTheReportBeSent() {
        SimpleActivity issues = openIssues(3);
        View send = issues.findViewById(R.id.btnSend);
        issues.findViewById(R.id.ZMReportIssueSpam).performClick();
        assertEquals(View.VISIBLE, issues.findViewById(R.id.spamTick).getVisibility());
        // An issue alone does not enable send for a reporter who is not signed in; an email is
        // needed too.
        assertFalse(send.isEnabled());

        ((EditText) issues.findViewById(R.id.ZMReportEmail)).setText("ann@example.com");
        assertTrue(send.isEnabled());
        // Issues act as single choices: choosing offensive clears the spam tick, and clicking it
        // again unselects it and disables send.
        issues.findViewById(R.id.ZMReportIssueOffensive).performClick();
        assertEquals(View.GONE, issues.findViewById(R.id.spamTick).getVisibility());
        issues.findViewById(R.id.ZMReportIssueOffensive).performClick();
        assertFalse(send.isEnabled());
        issues.findViewById(R.id.ZMReportIssueOffensive).performClick();

        // After the third click selects offensive again, sending finishes the page and records one
        // report.
        send.performClick();
        idle(Duration.ZERO);
        assertTrue(issues.isFinishing());
        ReportIssueMgr.Report report = ReportIssueMgr.getInstance().getReceivedReports().get(0);
        assertArrayEquals(new long[]{3}, report.userIds);
        assertEquals(64, report.issues);
        assertEquals("ann@example.com", report.email);
    }

    @Test
    public void signedInReporterGivesNoEmail() {
        ConfInstanceManager.getInstance().getDefaultConfContext().setLoginUser(true);
        SimpleActivity issues = openIssues(2);
        // A signed-in reporter sees no email field, so choosing one issue enables send.
        assertEquals(View.GONE, issues.findViewById(R.id.ZMReportEmail).getVisibility());
        issues.findViewById(R.id.ZMReportIssueOther).performClick();
        assertTrue(issues.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void screenshotIsAttachedAndRemoved() {
        SimpleActivity issues = openIssues(2);
        issues.findViewById(R.id.btnAttachPhoto).performClick();
        Intent picker = shadowOf(issues).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        Intent picked = new Intent().putStringArrayListExtra(PhotoPickerBuilder.EXTRA_SELECTED_PHOTOS,
                new ArrayList<>(Arrays.asList("content://media/external/images/7")));
        // Delivering the picker result with one image shows the preview.
        shadowOf(issues).receiveResult(picker, Activity.RESULT_OK, picked);
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, issues.findViewById(R.id.previewContainer).getVisibility());

        // Deleting the preview hides it and empties the issue controller's image list.
        issues.findViewById(R.id.previewDelete).performClick();
        assertEquals(View.GONE, issues.findViewById(R.id.previewContainer).getVisibility());
        assertTrue(ZmInMeetingReportMgr.getInstance().getIssueCtrl().getChosenImagesList().isEmpty());

        // Closing the page finishes it without sending any report.
        issues.findViewById(R.id.btnClose).performClick();
        idle(Duration.ZERO);
        assertTrue(issues.isFinishing());
        assertTrue(ReportIssueMgr.getInstance().getReceivedReports().isEmpty());
    }
}
