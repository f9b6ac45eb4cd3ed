/*
 * Robolectric tests cover previewing a channel before joining it. showPreview adds a preview
 * fragment under its TAG. For an accessible public channel, the preview shows a JoinChannelDialog
 * in its own child fragment manager, and confirming that dialog joins the group and closes both.
 * setUp resets the shared messenger, sets the current user, and adds one public channel (g1) and
 * one channel without the public flag (g2). Each UI step is followed by idle() so that posted work
 * and fragment transactions have run before the asserts.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.JoinChannelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinPublicChannelByPreviewTest {
    private ZoomMessenger messenger;
    private FragmentManager fm;

    @Before
    public void setUp() {
        messenger = PTApp.getInstance().getZoomMessenger();
        messenger.reset();
        messenger.setMyself(new ZoomBuddy("me@x", "Me"));
        // Only g1 gets the public-room flag; g2 is the channel the inaccessible test opens.
        messenger.addGroup(new ZoomGroup("g1", "Design Team", true).setPublicRoom(true));
        messenger.addGroup(new ZoomGroup("g2", "Private", true));
        fm = Robolectric.buildActivity(IMActivity.class).setup().get().getSupportFragmentManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JoinPublicChannelByPreviewFragment preview() {
        return (JoinPublicChannelByPreviewFragment) fm.findFragmentByTag(JoinPublicChannelByPreviewFragment.TAG);
    }

    @Test
    public void previewThenJoin() {
        JoinPublicChannelByPreviewFragment.showPreview(fm, "g1");
        idle();
        // The join dialog belongs to the preview's child fragment manager and is tagged with the
        // dialog's class name, so it cannot be found through fm.
        DialogFragment join = (DialogFragment) preview().getChildFragmentManager()
                .findFragmentByTag(JoinChannelDialog.class.getName());
        ((AlertDialog) join.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper lets the join finish and the waiting and preview fragments be
        // removed before the asserts.
        idle();

        assertTrue(messenger.getGroupById("g1").amIInGroup());
        assertNull(fm.findFragmentByTag("WaitingDialog"));
        assertNull(preview());
    }

    @Test
    public void inaccessibleChannelToastsAndCloses() {
        JoinPublicChannelByPreviewFragment.showPreview(fm, "g2");
        idle();
        // The expected text is the default English string.
        assertEquals("You can't access this channel.", ShadowToast.getTextOfLatestToast());
        assertNull(preview());
    }

    @Test
    public void answerForAnotherRequestIsIgnored() {
        // Going offline keeps showPreview from getting an answer on its own, so any join dialog
        // could only come from the notification posted below.
        messenger.setConnectionStatus(false);
        JoinPublicChannelByPreviewFragment.showPreview(fm, "g1");
        idle();
        final IMProtos.PrevewGroupInfo other = IMProtos.PrevewGroupInfo.newBuilder()
                .setReqID("other").setGroupID("g1").build();
        // The reply carries reqID "other", which is not the request the preview made, so the
        // preview is expected to ignore it even though the group id matches.
        ZoomMessengerUI.getInstance().post(l -> l.notify_PreviewGroupInfoReceivedImpl(other));
        idle();
        // preview() must still be present here or this line throws, so the preview also stays open
        // while it waits for its own answer.
        assertNull(preview().getChildFragmentManager().findFragmentByTag(JoinChannelDialog.class.getName()));
    }
}
