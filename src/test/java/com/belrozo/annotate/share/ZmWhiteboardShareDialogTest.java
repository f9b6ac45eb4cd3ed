/*
 * Robolectric tests for the whiteboard share panel, driven through ZmAnnotationMgr instead of a
 * server. setUp makes the server reachable, adds three accounts and starts a conference activity.
 * Each test opens a whiteboard as a given user, shows the panel, and clicks its views or its child
 * dialogs. Results posted to the main looper only appear after idle(), so several tests assert a
 * state both before and after idling. Toasts, the clipboard and popup windows are read from
 * Robolectric shadows.
 */
package com.belrozo.annotate.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.ConfActivityNormal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmWhiteboardShareDialogTest {
    private static final String ERROR = "Something went wrong. Please try again.";

    private final ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
    private ActivityController<ConfActivityNormal> controller;
    private FragmentManager fm;
    private View panel;

    @Before
    public void setUp() {
        // Reachable by default; the error tests switch this to false just before the request they
        // expect to fail.
        mgr.setServerReachable(true);
        mgr.addAccount("u1", "Ann", "ann@belrozo.com");
        mgr.addAccount("u2", "Bob", "bob@belrozo.com");
        mgr.addAccount("u3", "Cat", "cat@belrozo.com");
        // setup() takes the activity through create, start and resume, so its FragmentManager can
        // show dialogs.
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        fm = controller.get().getSupportFragmentManager();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Ann owns the whiteboard, which is shared with Bob as a viewer; the current user is given. */
    private void openWhiteboard(String myEmail) {
        // Whiteboard wb1 is owned by account u1; myEmail decides whose privileges the panel
        // reflects.
        mgr.openWhiteboard("wb1", "Belrozo", "ann@belrozo.com", myEmail);
        // Adds u2 as a viewer, so the shared list later holds two rows: the owner, then the
        // viewer.
        mgr.requestShare(Collections.singletonList("bob@belrozo.com"), ZmAnnotationMgr.ROLE_VIEWER);
        idle();
    }

    private void openPanel() {
        // show must return non-null; the panel's root view is then fetched by TAG_NAME for the
        // helpers' view lookups.
        assertNotNull(ZmWhiteboardShareDialog.show(fm));
        panel = fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME).getView();
    }

    private static void idle() {
        // Runs all tasks queued on the main looper; until it does, posted results are not visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return panel.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        panel.findViewById(id).performClick();
        idle();
    }

    private RecyclerView rows() {
        RecyclerView list = panel.findViewById(R.id.sharedList);
        // Nothing lays out the RecyclerView here, so it is measured 800 px wide with unbounded
        // height and laid out by hand. Without this no view holders exist, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 800, list.getMeasuredHeight());
        return list;
    }

    private String role(int row) {
        // Lays the list out again on each call, so the row reflects adapter updates made since the
        // last read.
        return ((TextView) rows().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtRole))
                .getText().toString();
    }

    private void clickRole(int row) {
        rows().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtRole).performClick();
        idle();
    }

    /** Picks a row of the list of the child dialog shown under the tag. */
    private AlertDialog pick(String tag, int position) {
        Dialog dialog = ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        // performItemClick with a null view still fires the dialog's item listener for that
        // position.
        list.performItemClick(null, position, position);
        idle();
        return (AlertDialog) dialog;
    }

    @Test
    public void panelFollowsPrivileges() {
        openWhiteboard("bob@belrozo.com");
        openPanel();
        idle();
        // As viewer u2, sharing, the list and make-permanent are hidden. Copy link is shown but
        // disabled, and settings are hidden.
        assertEquals(View.GONE, visibility(R.id.ll_share_other_wb));
        assertEquals(View.GONE, visibility(R.id.sharedList));
        assertEquals(View.GONE, visibility(R.id.btn_make_permanent));
        assertEquals(View.VISIBLE, visibility(R.id.llCopyLink));
        assertFalse(panel.findViewById(R.id.llCopyLink).isEnabled());
        assertEquals(View.GONE, visibility(R.id.btnSetting));

        // The owner makes Bob a co-owner: the open panel follows.
        mgr.changeUserRole("u2", ZmAnnotationMgr.ROLE_CO_OWNER);
        // The role change reaches the open panel only after the looper runs.
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.ll_share_other_wb));
        assertEquals(View.VISIBLE, visibility(R.id.sharedList));
        assertEquals(View.VISIBLE, visibility(R.id.btn_make_permanent));
        assertTrue(panel.findViewById(R.id.llCopyLink).isEnabled());
        assertEquals(View.VISIBLE, visibility(R.id.img_share_link_arrow));
    }

    @Test
    public void sharedListArrivesFromEngine() {
        openWhiteboard("ann@belrozo.com");
        openPanel();
        // The loading cover stays until idle() delivers the list. The list then has two rows:
        // owner, then viewer.
        assertEquals(View.VISIBLE, visibility(R.id.flLoading));
        idle();
        assertEquals(View.GONE, visibility(R.id.flLoading));
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals("Owner", role(0));
        assertEquals("Can view", role(1));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedListErrorShowsToast() {
        openWhiteboard("ann@belrozo.com");
        // Set after the whiteboard opens, so only the panel's list request fails; that gives an
        // empty list and the error toast.
        mgr.setServerReachable(false);
        openPanel();
        idle();
        assertEquals(View.GONE, visibility(R.id.flLoading));
        assertEquals(0, rows().getAdapter().getItemCount());
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLinkOnceItArrives() {
        openWhiteboard("ann@belrozo.com");
        openPanel();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicked before idle(), while the link has not arrived, so nothing reaches the clipboard
        // and no toast shows.
        panel.findViewById(R.id.tvCopyLink).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getTextOfLatestToast());

        idle();
        click(R.id.tvCopyLink);
        assertEquals("https://whiteboard.belrozo.com/wb/wb1?scope=0&role=4",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        assertEquals("Only invited people", text(R.id.tvCopyLinkRole));
    }

    @Test
    public void linkScopeAndRoleRedrawLabel() {
        openWhiteboard("ann@belrozo.com");
        openPanel();
        idle();
        click(R.id.llCopyLink);
        // Anyone in the account may edit.
        AlertDialog access = pick(ZmWhiteboardAccessAndPermissionDialog.TAG_NAME, 2);
        assertFalse(access.isShowing());
        assertEquals("Anyone in Belrozo with the link: Can edit", text(R.id.tvCopyLinkRole));

        click(R.id.tvCopyLink);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://whiteboard.belrozo.com/wb/wb1?scope=1&role=3",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void changeUserRoleThenRemoveUser() {
        openWhiteboard("ann@belrozo.com");
        openPanel();
        idle();
        clickRole(1);
        // Item 1 of the permission dialog makes the row Can edit; item 3, further down, removes
        // the user.
        pick(ZmWhiteboardPermissionDialog.TAG_NAME, 1);
        assertEquals("Can edit", role(1));

        clickRole(1);
        pick(ZmWhiteboardPermissionDialog.TAG_NAME, 3);
        // Removing u2 leaves only the owner row and makes u2 an invite candidate again.
        assertEquals(1, rows().getAdapter().getItemCount());
        // Bob may be invited again.
        assertEquals("Bob", mgr.getInviteCandidates().get(0).getUserName());
    }

    @Test
    public void ownerRoleIsRefusedWithToast() {
        openWhiteboard("ann@belrozo.com");
        openPanel();
        idle();
        clickRole(0);
        // Changing the owner row is refused: the dialog stays open, the error toast shows, and the
        // role is unchanged.
        AlertDialog permission = pick(ZmWhiteboardPermissionDialog.TAG_NAME, 1);
        assertTrue(permission.isShowing());
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals("Owner", role(0));
    }

    @Test
    public void pendingInvitationRowOpensNothing() {
        openWhiteboard("ann@belrozo.com");
        // Sharing with an address that has no account adds a pending row, third after owner and
        // viewer, labelled Invited.
        mgr.requestShare(Collections.singletonList("zed@example.com"), ZmAnnotationMgr.ROLE_EDITOR);
        openPanel();
        idle();
        assertEquals("Invited", role(2));
        clickRole(2);
        // Clicking a pending row opens no permission dialog, so nothing is found under that tag.
        assertNull(fm.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME));
    }

    @Test
    public void temporaryVisitors() {
        openWhiteboard("ann@belrozo.com");
        for (String name : Arrays.asList("zoe", "yan", "xia", "wes", "val")) {
            mgr.addTempVisitor(name);
        }
        openPanel();
        // The temporary section stays hidden until the looper delivers the visitors.
        assertEquals(View.GONE, visibility(R.id.clTemoprary));
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.clTemoprary));
        ZmWhiteboardAvatarView avatars = panel.findViewById(R.id.temporaryAvatarList);
        // Five children for five visitors: the first shows an initial and the fifth shows +1, so
        // four avatars are followed by a count of one more.
        assertEquals(5, avatars.getChildCount());
        assertEquals("Z", ((TextView) avatars.getChildAt(0)).getText().toString());
        assertEquals("+1", ((TextView) avatars.getChildAt(4)).getText().toString());
        assertEquals("Can view", text(R.id.tvTempPermission));

        click(R.id.llTempPermission);
        // Item 0 of the temporary-permission dialog switches the visitors to Can edit.
        pick(ZmWhiteboardTempPermissionsDialog.TAG_NAME, 0);
        assertEquals("Can edit", text(R.id.tvTempPermission));

        click(R.id.ivTempTip);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        click(R.id.btn_make_permanent);
        // Making the visitors permanent moves all five into the list. With the owner and u2 that
        // gives seven rows; the last keeps the temporary Can edit role, and the temporary section
        // hides.
        assertEquals(7, rows().getAdapter().getItemCount());
        assertEquals("Can edit", role(6));
        assertEquals(View.GONE, visibility(R.id.clTemoprary));
    }

    @Test
    public void inviteContactsClosesPanel() {
        openWhiteboard("ann@belrozo.com");
        openPanel();
        idle();
        click(R.id.inputEdit);
        // Ann and Bob are members, so Cat is the only candidate.
        AlertDialog contacts = pick(ZmWhiteboardSelecteContacts.TAG_NAME, 0);
        // The positive button invites the picked candidate. Success closes the panel and leaves no
        // candidates.
        contacts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME));
        assertTrue(mgr.getInviteCandidates().isEmpty());

        // An old success does not close a panel opened later.
        openPanel();
        idle();
        assertNotNull(fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME));
    }

    @Test
    public void failedInviteShowsToastAndKeepsPanel() {
        openWhiteboard("ann@belrozo.com");
        openPanel();
        idle();
        // Made unreachable after the panel has loaded, so only the invite fails.
        mgr.setServerReachable(false);
        click(R.id.inputEdit);
        AlertDialog contacts = pick(ZmWhiteboardSelecteContacts.TAG_NAME, 0);
        contacts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertNotNull(fm.findFragmentByTag(ZmWhiteboardShareDialog.TAG_NAME));
    }
}
