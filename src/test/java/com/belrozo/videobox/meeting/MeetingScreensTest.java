/*
 * Robolectric tests for dialogs and screens used around meetings: signing in as host, webinar
 * registration, editing the meeting topic, joining or starting with a paired room, and the client
 * update prompt. Setup resets the shared meeting singleton, adds Ann with the true flag and clears
 * the room-pairing state. It then builds a meeting activity whose fragment manager hosts the
 * dialogs. Tests show a dialog, drain the main looper, click its views and check the meeting
 * singleton, toasts and the intents the activity started. The enter helper follows a started
 * intent into a new meeting activity and returns the local user it reached.
 */
package com.belrozo.videobox.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.fragment.JoinRoomDialog;
import com.belrozo.videobox.fragment.LoginAsHostAlertDialog;
import com.belrozo.videobox.fragment.MeetingTopicFragment;
import com.belrozo.videobox.fragment.PairRoomFailDialog;
import com.belrozo.videobox.fragment.UpdateClientDialogFragment;
import com.belrozo.videobox.fragment.WebinarRegisterDialog;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZmZRMgr;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingScreensTest {
    private ConfActivityNormal activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // The manager is a process-wide singleton, so reset drops users, status and meeting data
        // left by earlier tests.
        ConfInstanceManager.getInstance().reset();
        CmmUser me = new CmmUser(1, "Ann", "g1", null);
        ConfInstanceManager.getInstance().getUserList().addUser(me, true);
        // Logging out of the room manager and clearing the nearby room keep pairing from carrying
        // over; tests that need a room pair one themselves.
        ZmZRMgr.getInstance().onLogout();
        ZmZRMgr.getInstance().setRoomNearby(null, false);
        activity = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        fm = activity.getSupportFragmentManager();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog alert(String tag) {
        // Returns the platform AlertDialog behind the DialogFragment with this tag, and fails with
        // a NullPointerException if no fragment has the tag.
        return (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void loginAsHostOnlyWhileConnectedAndOpensSignIn() {
        ScheduledMeetingItem scheduled = new ScheduledMeetingItem();
        scheduled.setTopic("Weekly sync");
        // Scheduling through the meeting helper yields a meeting number, so the join URL points at
        // a meeting the helper has stored.
        String url = "https://example.com/j/" + PTApp.getInstance().getMeetingHelper().scheduleMeeting(scheduled).getMeetingNo();
        ConfInstanceManager.getInstance().getDefaultConfContext().setMeetingItem(MeetingInfoProtos.MeetingInfoProto
                .newBuilder().setMeetingHostName("Bob").setJoinMeetingUrl(url).build());
        // While the conference is not connected, show must add no dialog.
        LoginAsHostAlertDialog.show(activity);
        idle();
        assertNull(fm.findFragmentByTag(LoginAsHostAlertDialog.class.getName()));

        ConfInstanceManager.getInstance().getDefaultConfStatus().setConfConnected(true);
        LoginAsHostAlertDialog.show(activity);
        idle();
        String tag = LoginAsHostAlertDialog.class.getName();
        // The title names the meeting host, Bob, taken from the meeting item.
        assertTrue(shadowOf(alert(tag)).getTitle().toString().contains("Bob"));
        alert(tag).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the login-as-host action and the join URL as an extra, and the
        // meeting activity finishes.
        assertEquals(IMActivity.ACTION_LOGIN_AS_HOST, started.getAction());
        assertEquals(url, started.getStringExtra(IMActivity.EXTRA_HOST_URL));
        assertTrue(activity.isFinishing());

        // Signed out, the chat home must first send the user to the login activity.
        PTApp.getInstance().logout(0, false);
        ActivityController<IMActivity> home = Robolectric.buildActivity(IMActivity.class, started).setup();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        PTApp.getInstance().loginWithSsoUrl("https://acme.example.com");
        // After signing in, pause and resume are expected to make the chat home carry on with the
        // host login and start the meeting screen.
        home.pause().resume();
        CmmUser host = enter(shadowOf(home.get()).getNextStartedActivity());
        MeetingInfoProtos.MeetingInfoProto joined = ConfInstanceManager.getInstance().getDefaultConfContext().getMeetingItem();
        assertEquals(url, joined.getJoinMeetingUrl());
        assertTrue(host.isHost());
        // Joining through the URL must make myself host and set the meeting's host name to
        // myself's screen name.
        assertEquals(host.getScreenName(), joined.getMeetingHostName());

        // A later joinConf call with these arguments must succeed and leave myself without the
        // host role.
        assertTrue(ConfInstanceManager.getInstance().getConfMgr().joinConf(1, "Ann", null, true, false));
        assertFalse(ConfInstanceManager.getInstance().getUserList().getMyself().isHost());
    }

    /** Opens the meeting screen as the intent asks and returns myself in the meeting it reached. */
    private CmmUser enter(Intent intent) {
        // The intent must target the meeting activity; idle then drains work the new activity
        // queued before the connection check.
        assertEquals(ConfActivityNormal.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(ConfActivityNormal.class, intent).setup();
        idle();
        assertTrue(ConfInstanceManager.getInstance().getConfMgr().isConfConnected());
        return ConfInstanceManager.getInstance().getUserList().getMyself();
    }

    @Test
    public void webinarRegistrationNeedsANameAndAValidEmail() {
        // Three links are set, and the legal notice must turn them into three clickable spans, the
        // second of which opens the terms URL.
        ConfInstanceManager.getInstance().getDefaultConfContext()
                .setRegisterLinks("https://example.com/owner", "https://example.com/terms", "https://example.com/privacy");
        // The email ann@ is not valid, so continue starts disabled even though the name is filled.
        WebinarRegisterDialog.show(fm, "Ann", "ann@");
        idle();
        View root = ((DialogFragment) fm.findFragmentByTag(WebinarRegisterDialog.TAG)).requireView();
        TextView notice = root.findViewById(R.id.txtLegalNotice);
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.getText().length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[1].onClick(notice);
        assertEquals("https://example.com/terms", shadowOf(activity).getNextStartedActivity().getDataString());
        Button next = root.findViewById(R.id.btnContinue);
        assertEquals("Ann", ((EditText) root.findViewById(R.id.edtScreenName)).getText().toString());
        assertFalse(next.isEnabled());

        // The question panel swaps in the legal notice and makes the register info INVISIBLE; back
        // restores it.
        root.findViewById(R.id.panelLegelNoticeQuesion).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.panelLegelNotice).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.panelRegisterInfo).getVisibility());
        root.findViewById(R.id.btnBack).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.panelRegisterInfo).getVisibility());

        ((EditText) root.findViewById(R.id.edtEmail)).setText(" ann@example.com ");
        assertTrue(next.isEnabled());
        next.performClick();
        idle();
        assertEquals("ann@example.com", ConfInstanceManager.getInstance().getConfMgr().getRegisteredEmail());
        assertNull(fm.findFragmentByTag(WebinarRegisterDialog.TAG));

        // Closing a second dialog with the close button must mark the registration cancelled in
        // the conference manager.
        WebinarRegisterDialog.show(fm, "Ann", "ann@example.com");
        idle();
        ((DialogFragment) fm.findFragmentByTag(WebinarRegisterDialog.TAG)).requireView()
                .findViewById(R.id.btnClose).performClick();
        idle();
        assertTrue(ConfInstanceManager.getInstance().getConfMgr().isRegistrationCancelled());
    }

    private MeetingTopicFragment openTopic() {
        Fragment parent = new Fragment();
        // open takes a fragment, so an empty parent is committed at once with commitNow to be
        // attached to the activity before the call.
        fm.beginTransaction().add(parent, "parent").commitNow();
        MeetingTopicFragment.open(parent);
        // The started intent is read from the meeting activity, because the parent fragment lives
        // in it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SimpleActivity host = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        idle();
        return (MeetingTopicFragment) host.getFragment();
    }

    @Test
    public void meetingTopicSavesTheTrimmedTopic() {
        ConfInstanceManager.getInstance().getDefaultConfStatus().setConfConnected(true);
        // The current topic Weekly must prefill the edit field.
        ConfInstanceManager.getInstance().getConfMgr().setMeetingTopic("Weekly");
        MeetingTopicFragment topic = openTopic();
        View root = topic.requireView();
        EditText edit = root.findViewById(R.id.edtMeetingTopic);
        assertEquals("Weekly", edit.getText().toString());
        // Blank input disables save; the padded topic is saved trimmed as Planning and the screen
        // finishes.
        edit.setText("   ");
        assertFalse(root.findViewById(R.id.btnSave).isEnabled());
        edit.setText("  Planning ");
        root.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("Planning", ConfInstanceManager.getInstance().getConfMgr().getMeetingTopic());
        assertTrue(topic.requireActivity().isFinishing());
    }

    @Test
    public void meetingTopicOfflineShowsTheToast() {
        ConfInstanceManager.getInstance().getDefaultConfStatus().setConfConnected(true);
        MeetingTopicFragment topic = openTopic();
        // With no active network, save shows the disconnected toast and the topic stays null,
        // since none was set before.
        shadowOf((android.net.ConnectivityManager) topic.requireActivity().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) topic.requireView().findViewById(R.id.edtMeetingTopic)).setText("Planning");
        topic.requireView().findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals(activity.getString(R.string.zm_msg_disconnected_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(ConfInstanceManager.getInstance().getConfMgr().getMeetingTopic());
    }

    @Test
    public void joinFromThePairedRoomOrThisPhone() {
        // Pairing Room 5 makes the dialog show the room name and a join-from-room button.
        ZmZRMgr.getInstance().pairRoom(new ZmZRMgr.PairedRoomInfo("Room 5", "key"));
        JoinRoomDialog.showJoinMeeting(fm, 123456789L, "Ann", "", false, false);
        idle();
        View root = ((DialogFragment) fm.findFragmentByTag(JoinRoomDialog.class.getName())).requireView();
        assertEquals("Room 5", ((TextView) root.findViewById(R.id.tvPairedRoom)).getText().toString());
        assertEquals(activity.getString(R.string.zm_btn_room_btn_join_from_room_179549),
                ((Button) root.findViewById(R.id.btnJoinFromRoom)).getText().toString());
        // Joining from the room hands meeting number 123456789 to the room manager and finishes
        // the activity.
        root.findViewById(R.id.btnJoinFromRoom).performClick();
        idle();
        assertEquals(123456789L, ZmZRMgr.getInstance().getRoomMeetingNumber());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOnThisPhoneThroughTheLauncher() {
        ZmZRMgr.getInstance().pairRoom(new ZmZRMgr.PairedRoomInfo("Room 5", "key"));
        // With a paired room and the first flag true, the main button must read start from my
        // phone.
        JoinRoomDialog.showStartMeeting(fm, true, false);
        idle();
        View root = ((DialogFragment) fm.findFragmentByTag(JoinRoomDialog.class.getName())).requireView();
        assertEquals(activity.getString(R.string.zm_btn_room_btn_start_from_my_phone_179549),
                ((Button) root.findViewById(R.id.btnJoinMeeting)).getText().toString());
        root.findViewById(R.id.btnJoinMeeting).performClick();
        idle();
        assertNull(fm.findFragmentByTag(JoinRoomDialog.class.getName()));
        // Starting on this phone opens a meeting where myself is host with video on, and its join
        // URL must not end with the personal meeting number.
        CmmUser me = enter(shadowOf(activity).getNextStartedActivity());
        assertTrue(me.isHost());
        assertTrue(ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj().isVideoOn(me.getNodeId()));
        assertFalse(ConfInstanceManager.getInstance().getDefaultConfContext().getMeetingItem().getJoinMeetingUrl()
                .endsWith("/j/" + PTApp.getInstance().getMeetingHelper().getPMIMeetingItem().getMeetingNo()));
    }

    @Test
    public void joinOnThisPhoneReachesTheMeeting() {
        ZmZRMgr.getInstance().pairRoom(new ZmZRMgr.PairedRoomInfo("Room 5", "key"));
        // Joining 444555666 as Bea on this phone must give a URL ending /j/444555666, Bea as a
        // non-host, audio not connected and video on.
        JoinRoomDialog.showJoinMeeting(fm, 444555666L, "Bea", "", true, false);
        idle();
        ((DialogFragment) fm.findFragmentByTag(JoinRoomDialog.class.getName())).requireView()
                .findViewById(R.id.btnJoinMeeting).performClick();
        idle();
        CmmUser me = enter(shadowOf(activity).getNextStartedActivity());
        assertTrue(ConfInstanceManager.getInstance().getDefaultConfContext().getMeetingItem().getJoinMeetingUrl()
                .endsWith("/j/444555666"));
        assertEquals("Bea", me.getScreenName());
        assertFalse(me.isHost());
        assertFalse(me.isAudioConnected());
        assertTrue(ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj().isVideoOn(me.getNodeId()));
    }

    @Test
    public void roomHeardButNotPairedShowsTheFailure() {
        // A nearby room passed with false is not paired, so starting shows the ultrasound error
        // toast and the pair-fail dialog instead of the join dialog.
        ZmZRMgr.getInstance().setRoomNearby(new ZmZRMgr.PairedRoomInfo("Room 5", "key"), false);
        JoinRoomDialog.showStartMeeting(fm, false, false);
        idle();
        assertEquals(activity.getString(R.string.zm_error_message_detect_ultrasound_179549), ShadowToast.getTextOfLatestToast());
        assertNotNull(fm.findFragmentByTag(PairRoomFailDialog.class.getName()));
        assertNull(fm.findFragmentByTag(JoinRoomDialog.class.getName()));
    }

    @Test
    public void updateDialogLaunchesTheUpdateAndClosesItsJoinHost() {
        // Shown with title and message resources; the positive button starts an ACTION_VIEW
        // intent.
        UpdateClientDialogFragment.showWithCodes(fm, R.string.zm_alert_start_conf_failed, R.string.zm_msg_conffail_needupdate_confirm);
        String tag = UpdateClientDialogFragment.class.getName();
        assertEquals(activity.getString(R.string.zm_alert_start_conf_failed), shadowOf(alert(tag)).getTitle().toString());
        alert(tag).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // When the host is a join-by-URL activity, the negative button must finish that activity.
        ActivityController<JoinByURLActivity> join = Robolectric.buildActivity(JoinByURLActivity.class).setup();
        FragmentManager joinFm = join.get().getSupportFragmentManager();
        UpdateClientDialogFragment.showDefault(joinFm);
        idle();
        ((AlertDialog) ((DialogFragment) joinFm.findFragmentByTag(tag)).getDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(join.get().isFinishing());
    }
}
