/*
 * Checks the claim-host flow in a conference activity. The input dialog takes a key; a match with
 * the key stored on the conference handler makes the local user host, and a mismatch replaces the
 * input with an error dialog whose positive button reopens input. setUp resets the conference
 * instance, adds a host and the local user, stores the key, and opens the input dialog before each
 * test. A blank key leaves the input open.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.fragment.VerifyHostKeyErrorDialog;
import com.belrozo.videobox.fragment.VerifyHostKeyInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class VerifyHostKeyTest {
    private static final String TAG = "verifyHostKey";
    private ConfActivityNormal activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        ConfInstanceManager conf = ConfInstanceManager.getInstance();
        // ConfInstanceManager is reached through getInstance, so reset clears users and handler
        // state left by earlier tests.
        conf.reset();
        CmmUser host = new CmmUser(1, "Ann", null, null);
        host.setHost(true);
        conf.getUserList().addUser(host, false);
        // The true flag marks this user as the one getMyself returns.
        conf.getUserList().addUser(new CmmUser(2, "Me", null, null), true);
        conf.getConfHandler().setHostKey("123456");
        activity = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        fm = activity.getSupportFragmentManager();
        VerifyHostKeyInputDialog.showVerifyHostKeyInputDialog(fm, "Claim host", TAG);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isMyselfHost() {
        CmmUserList users = ConfInstanceManager.getInstance().getUserList();
        // Requires both the local user's own host flag and getHostUser pointing at that same
        // object, so a claim must move the host role and not only set a flag.
        return users.getMyself().isHost() && users.getHostUser() == users.getMyself();
    }

    private void submit(String tag, String key) {
        // The tag differs over the flow: TAG for the first input, the class name once the error
        // dialog reopens it.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
        ((EditText) dialog.findViewById(R.id.inputEdit)).setText(key);
        // Idling after the press lets the dismissal and any follow-up dialog happen before
        // asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void rightKeyMakesMeHostAndTellsSo() {
        submit(TAG, "123456");

        assertNull(fm.findFragmentByTag(TAG));
        assertTrue(isMyselfHost());
        // The success message is read from the latest alert dialog, since it is not looked up by
        // tag.
        assertEquals(activity.getString(R.string.zm_msg_hostkey_verified),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void wrongKeyShowsErrorAndEnterAgainReopensInput() {
        submit(TAG, "999");

        assertNull(fm.findFragmentByTag(TAG));
        DialogFragment error = (DialogFragment) fm.findFragmentByTag(VerifyHostKeyErrorDialog.class.getName());
        assertNotNull(error);
        assertFalse(isMyselfHost());

        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The error dialog's positive button reopens input, and the reopened dialog is tagged with
        // its class name, not TAG.
        submit(VerifyHostKeyInputDialog.class.getName(), "123456");
        assertTrue(isMyselfHost());
    }

    @Test
    public void emptyKeyKeepsDialogOpen() {
        // Empty input does not dismiss: the fragment stays and its dialog is still showing.
        submit(TAG, "");

        DialogFragment input = (DialogFragment) fm.findFragmentByTag(TAG);
        assertNotNull(input);
        assertTrue(input.getDialog().isShowing());
    }
}
