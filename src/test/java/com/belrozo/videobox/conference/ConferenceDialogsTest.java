/*
 * Covers the in-meeting dialogs of a ConfActivityNormal one by one against the conference state
 * held by ConfInstanceManager. setUp resets that state, opens both backstage entrance permissions,
 * adds the local user as host with id 1 and a second user with id 7, builds the activity and
 * drains the looper. Each test then shows a dialog through its static helper or show call, finds
 * it by tag, presses a button through click, and reads the user list, managers or view models to
 * see what the press changed. Most dialogs are tagged with their class name, and a few use fixed
 * strings.
 */
package com.belrozo.videobox.conference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.CmmUserNameTag;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.ui.dialog.AllowTalkDialog;
import com.belrozo.videobox.conference.ui.dialog.ChangeScreenNameDialog;
import com.belrozo.videobox.conference.ui.dialog.CloudDocumentsDialog;
import com.belrozo.videobox.conference.ui.dialog.DocumentStatusDialog;
import com.belrozo.videobox.conference.ui.dialog.EndAllBORoomsDialog;
import com.belrozo.videobox.conference.ui.dialog.ExpelUserBottomSheet.ExpelUserParams;
import com.belrozo.videobox.conference.ui.dialog.ExpelUserSheet;
import com.belrozo.videobox.conference.ui.dialog.GRJoinLeaveDialog;
import com.belrozo.videobox.conference.ui.dialog.LobbyResultDialog;
import com.belrozo.videobox.conference.ui.dialog.MoveToGrDialog;
import com.belrozo.videobox.conference.ui.dialog.WaitingRoomEnteredDialog;
import com.belrozo.videobox.conference.viewmodel.model.ConfUiViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipViewModel;
import com.belrozo.videobox.fragment.ChangeCoHostDialog;
import com.belrozo.videobox.fragment.ChangePlistAppearanceDialog;
import com.belrozo.videobox.fragment.MessageHostDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ConferenceDialogsTest {
    private ConfActivityNormal activity;
    private FragmentManager fm;
    private CmmUserList users;
    private CmmUser me;
    private CmmUser bob;

    @Before
    public void setUp() {
        ConfInstanceManager.getInstance().reset();
        // Both permissions start open; joinAndLeaveBackstageOrMessageTheHostWhenBarred closes them
        // later to reach the barred path.
        GRMgr.getInstance().setEntrancePermissions(true, true);
        users = ConfInstanceManager.getInstance().getUserList();
        me = new CmmUser(1, "Me", "g1", "me@x");
        me.setHost(true);
        users.addUser(me, true);
        bob = new CmmUser(7, "Bob", "g7", "bob@x");
        users.addUser(bob, false);
        activity = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        fm = activity.getSupportFragmentManager();
        // Idling lets anything the activity posts during setup run before a test shows its dialog.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog dialog(String tag) {
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
        // Returns null when no fragment holds the tag, so callers can also check that a dialog is
        // gone.
        return fragment == null ? null : fragment.getDialog();
    }

    private void click(String tag, int button) {
        ((AlertDialog) dialog(tag)).getButton(button).performClick();
        // Idling after the press lets dismissals and follow-up dialogs happen before asserts.
        idle();
    }

    private String waitingText() {
        return ((TextView) ((DialogFragment) fm.findFragmentByTag(WaitingRoomEnteredDialog.class.getName()))
                .requireView().findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void waitingRoomNoticeNamesCountsClosesAndOpensTheList() {
        CmmUser ann = new CmmUser(3, "Ann", "g3", null);
        ann.setInWaitingRoom(true);
        users.addUser(ann, false);
        // A new instance is used on each call. The notice names the single waiting user, shows the
        // count once two wait, and is gone when none wait.
        new WaitingRoomEnteredDialog().showOnHoldNotice(fm);
        assertTrue(waitingText().contains("Ann"));

        bob.setInWaitingRoom(true);
        new WaitingRoomEnteredDialog().showOnHoldNotice(fm);
        idle();
        assertTrue(waitingText().contains("2"));

        ann.setInWaitingRoom(false);
        bob.setInWaitingRoom(false);
        // With nobody waiting, showOnHoldNotice removes the notice.
        new WaitingRoomEnteredDialog().showOnHoldNotice(fm);
        idle();
        assertNull(fm.findFragmentByTag(WaitingRoomEnteredDialog.class.getName()));

        ann.setInWaitingRoom(true);
        new WaitingRoomEnteredDialog().showOnHoldNotice(fm);
        ((DialogFragment) fm.findFragmentByTag(WaitingRoomEnteredDialog.class.getName())).requireView()
                .findViewById(R.id.btnBottom).performClick();
        // The bottom button closes the notice and sets the waiting-room list flag on the
        // activity's ConfUiViewModel.
        idle();
        // A provider on the activity returns the activity-scoped model, so this reads the same
        // value the dialog set.
        ConfUiViewModel model = new ViewModelProvider(activity).get(ConfUiViewModel.class);
        assertEquals(Boolean.TRUE, model.getShowWaitingRoomList().getValue());
        assertNull(fm.findFragmentByTag(WaitingRoomEnteredDialog.class.getName()));
    }

    @Test
    public void appearanceIsFilledFromTheNameTagAndStoredOnOk() {
        bob.setUserNameTag(new CmmUserNameTag("Bob", "Dev", "he"));
        // The fields are prefilled from user 7's name tag.
        ChangePlistAppearanceDialog.showChangeAppearanceDialog(fm, 7, "t1");
        idle();
        AlertDialog dialog = (AlertDialog) dialog("ChangePlistAppearanceDialog");
        EditText name = dialog.findViewById(R.id.editName);
        assertEquals("Bob", name.getText().toString());
        assertEquals("Dev", ((EditText) dialog.findViewById(R.id.editDescription)).getText().toString());

        name.setText("");
        // An empty name disables OK.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Surrounding spaces are trimmed when the name is stored, and the pronouns keep their old
        // value.
        name.setText(" Robert ");
        click("ChangePlistAppearanceDialog", DialogInterface.BUTTON_POSITIVE);

        assertEquals("Robert", bob.getUserNameTag().getName());
        assertEquals("he", bob.getUserNameTag().getPronouns());
        assertNull(fm.findFragmentByTag("ChangePlistAppearanceDialog"));
    }

    @Test
    public void moveAllToBackstageWithOrWithoutMyself() {
        // With true, only the other participant moves to backstage and the local user stays out.
        MoveToGrDialog.show(activity, true);
        idle();
        click(MoveToGrDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(bob.isInGR());
        assertFalse(me.isInGR());

        MoveToGrDialog.show(activity, false);
        idle();
        // After the neutral button of the second dialog, neither user is in backstage.
        click(MoveToGrDialog.class.getName(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(bob.isInGR());
        assertFalse(me.isInGR());
    }

    @Test
    public void joinAndLeaveBackstageOrMessageTheHostWhenBarred() {
        new GRJoinLeaveDialog().show(fm, "gr");
        idle();
        // The same positive button toggles: it joins the first time and leaves the second time.
        click("gr", DialogInterface.BUTTON_POSITIVE);
        assertTrue(me.isInGR());
        new GRJoinLeaveDialog().show(fm, "gr");
        idle();
        click("gr", DialogInterface.BUTTON_POSITIVE);
        assertFalse(me.isInGR());

        // With the local user no longer host and both permissions closed, the negative button does
        // not join and instead opens MessageHostDialog.
        me.setHost(false);
        bob.setHost(true);
        GRMgr.getInstance().setEntrancePermissions(false, false);
        new GRJoinLeaveDialog().show(fm, "gr");
        idle();
        click("gr", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(me.isInGR());
        AlertDialog message = (AlertDialog) dialog(MessageHostDialog.class.getName());
        ((EditText) message.findViewById(R.id.inputEdit)).setText("Let me in");
        click(MessageHostDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);
        // The first value of the first sent message pair is 7, the id of the new host.
        assertEquals(Long.valueOf(7), ConfInstanceManager.getInstance().getDefaultConfInst().getSentChatMessages().get(0).first);
        assertNull(fm.findFragmentByTag(MessageHostDialog.class.getName()));
    }

    @Test
    public void lobbyResultShowsTheErrorOrTriesAgain() {
        // 59 and 12 go in unchanged; the message must contain 12.
        LobbyResultDialog.show(59, 12, fm);
        assertTrue(shadowOf((AlertDialog) dialog(LobbyResultDialog.class.getName())).getMessage().toString().contains("12"));
        click(LobbyResultDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);

        LobbyResultDialog.show(57, 0, fm);
        // The positive button of the dialog shown with 57 sets lobby command 1.
        click(LobbyResultDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ConfInstanceManager.getInstance().getConfMgr().getLobbyCommand());
    }

    @Test
    public void removeAndReportAParticipantOrAnAttendeeByJid() {
        ConfInstanceManager.getInstance().getDefaultConfContext().setReportIssueEnabled(true);
        // The params take a name, an optional jid, a user id and a last value; this call targets
        // id 7 with no jid, and the later one targets a jid with id 0.
        ExpelUserSheet.show(fm, new ExpelUserParams("Bob", null, 7, 1));
        idle();
        View sheet = ((DialogFragment) fm.findFragmentByTag(ExpelUserSheet.class.getName())).requireView();
        // With report issues enabled, the description is visible and remove-and-report both
        // removes user 7 and records it as reported.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.txtExpelDescription).getVisibility());
        sheet.findViewById(R.id.btnRemoveAndReport).performClick();
        idle();
        assertNull(users.getUserById(7));
        assertEquals("Bob has been removed", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new long[]{7}, ZmInMeetingReportMgr.getInstance().getReportedUserIds());
        assertNull(fm.findFragmentByTag(ExpelUserSheet.class.getName()));

        users.addUser(new CmmUser(9, "Ann", "g9", "ann@x"), false);
        ExpelUserSheet.show(fm, new ExpelUserParams("Ann", "ann@x", 0, 2));
        idle();
        ((DialogFragment) fm.findFragmentByTag(ExpelUserSheet.class.getName())).requireView()
                .findViewById(R.id.btnRemove).performClick();
        // With id 0 the removal goes by jid, so the user can no longer be found by that jid.
        idle();
        assertNull(users.getUserByJid("ann@x"));
    }

    @Test
    public void renameStoresTheNameAndClosesOnTheRenameCommand() {
        ChangeScreenNameDialog.showForUserId(fm, 7, "Bob", false);
        idle();
        // The input is prefilled with the current name passed to showForUserId.
        EditText input = dialog("ZmNewChangeScreenNameDialog").findViewById(R.id.inputEdit);
        assertEquals("Bob", input.getText().toString());
        input.setText("Robert");
        click("ZmNewChangeScreenNameDialog", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Robert", bob.getScreenName());
        assertNull(fm.findFragmentByTag("ZmNewChangeScreenNameDialog"));

        ChangeScreenNameDialog.showForJid(fm, "bob@x", "Robert");
        idle();
        // Command 158 with a null argument leaves the dialog open, and with false it closes it.
        ConfInstanceManager.getInstance().fireConfCmd(158, null);
        idle();
        assertNotNull(fm.findFragmentByTag("ZmNewChangeScreenNameDialog"));
        ConfInstanceManager.getInstance().fireConfCmd(158, false);
        idle();
        assertNull(fm.findFragmentByTag("ZmNewChangeScreenNameDialog"));
    }

    @Test
    public void makeCoHostOrCloseForAnUnknownUser() {
        ChangeCoHostDialog.show(activity, 7);
        idle();
        // The title names the target user.
        assertTrue(shadowOf((AlertDialog) dialog(ChangeCoHostDialog.class.getName())).getTitle().toString().contains("Bob"));
        click(ChangeCoHostDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(bob.isCoHost());

        // For an id not in the user list, no dialog is shown.
        ChangeCoHostDialog.show(activity, 99);
        idle();
        assertNull(fm.findFragmentByTag(ChangeCoHostDialog.class.getName()));
    }

    @Test
    public void coHostQuestionClosesWhenTheUserLeaves() {
        ChangeCoHostDialog.show(activity, 7);
        idle();
        // Removing the user while the question is up closes it once the looper runs.
        users.removeUser(bob);
        idle();
        assertNull(fm.findFragmentByTag(ChangeCoHostDialog.class.getName()));
    }

    @Test
    public void allowTalkShowsOnceAndThePipStateFollows() {
        me.setAudioConnected(true);
        // Called twice before any idle, yet one fragment results, so the second call adds nothing.
        AllowTalkDialog.showIfNotShown(fm);
        AllowTalkDialog.showIfNotShown(fm);
        idle();
        assertEquals(1, fm.getFragments().size());
        PipViewModel pip = new ViewModelProvider(activity).get(PipViewModel.class);
        // Audio is connected but still muted, so unmuted reads FALSE until the positive button
        // sets it to TRUE.
        assertEquals(Boolean.FALSE, pip.getAudioUnmuted().getValue());
        click("ZmNewConfAllowTalkDialog", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, pip.getAudioUnmuted().getValue());
        assertNull(fm.findFragmentByTag("ZmNewConfAllowTalkDialog"));
    }

    @Test
    public void endAllBreakoutRooms() {
        ConfInstanceManager.getInstance().getBOMgr().createRoom("Room 1");
        // One room is created and startBO must succeed, so the dialog has started rooms to end.
        assertTrue(ConfInstanceManager.getInstance().getBOMgr().startBO());
        EndAllBORoomsDialog.showEndAllRooms(fm);
        click("ZmNewEndAllBORoomsDialog", DialogInterface.BUTTON_POSITIVE);
        assertFalse(ConfInstanceManager.getInstance().getBOMgr().isBOStarted());
    }

    @Test
    public void cloudDocumentsListStatusRenameAndError() {
        // Fixed tag the documents dialog is registered under, used for every lookup below.
        String tag = "com.belrozo.videobox.conference.ui.dialog.k0";
        ConfInstanceManager.getInstance().getCloudDocumentMgr().addDocument("d1", "Plan", 0);
        CloudDocumentsDialog.showIfNotShown(fm);
        idle();
        View view = ((DialogFragment) fm.findFragmentByTag(tag)).requireView();
        // The loading indicator is hidden once a document is present, and rows are tagged with
        // document ids.
        assertEquals(View.GONE, view.findViewById(R.id.progressLoading).getVisibility());
        View row = view.findViewWithTag("d1");
        assertEquals("Plan", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());

        // A status change from the manager updates the row in place; status 2 shows as "Status 2".
        ConfInstanceManager.getInstance().getCloudDocumentMgr().setDocumentStatus("d1", 2);
        idle();
        assertEquals("Status 2", ((TextView) row.findViewById(R.id.txtStatus)).getText().toString());

        // Rename opens DocumentStatusDialog, and its OK changes the row's title.
        row.findViewById(R.id.btnRename).performClick();
        idle();
        ((EditText) dialog(DocumentStatusDialog.class.getName()).findViewById(R.id.inputEdit)).setText("Plan B");
        click(DocumentStatusDialog.class.getName(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Plan B", ((TextView) view.findViewWithTag("d1").findViewById(R.id.txtTitle)).getText().toString());

        // Closing, setting a server error and reopening shows the error code in txtError.
        CloudDocumentsDialog.dismissIfShown(fm);
        ConfInstanceManager.getInstance().getCloudDocumentMgr().setServerError(7);
        idle();
        CloudDocumentsDialog.showIfNotShown(fm);
        idle();
        TextView error = ((DialogFragment) fm.findFragmentByTag(tag)).requireView().findViewById(R.id.txtError);
        assertTrue(error.getText().toString().contains("7"));
    }
}
