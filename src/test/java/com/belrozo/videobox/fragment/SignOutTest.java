/*
 * Robolectric tests for the sign-out confirmation dialog. Setup signs in and builds both a meeting
 * activity and a chat-home activity. Each test shows the dialog on the chat-home activity's
 * fragment manager and clicks a button. It then checks the sign-in state, which activities are
 * finishing and what activity starts next. Each click is followed by draining the main looper, so
 * every assertion sees the effects of work queued by the click.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    private ConfActivityNormal meeting;
    private IMActivity host;

    @Before
    public void setUp() {
        // Signing in first lets the positive-button test see the change from signed in to signed
        // out.
        PTApp.getInstance().loginWithSsoUrl("https://acme.example.com");
        // The meeting activity is built only so the first test can check that sign-out leaves it
        // running.
        meeting = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        host = Robolectric.buildActivity(IMActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so the dialog transaction and click handling
        // finish before assertions read their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog show(SignOutDialog dialog) {
        dialog.show(host.getSupportFragmentManager(), "signOut");
        idle();
        // getDialog is only set once the show transaction has run, which is why idle comes first.
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void signOutEndsActivitiesButMeetingAndOpensLogin() {
        assertTrue(PTApp.getInstance().isWebSignedOn());
        // The positive button confirms sign-out; the message text itself is not checked.
        show(SignOutDialog.newInstance("Sign out now?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(PTApp.getInstance().isWebSignedOn());
        // Sign-out must finish the chat-home host but not the meeting activity, then start the
        // login activity.
        assertTrue(host.isFinishing());
        assertFalse(meeting.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherButtonClosesHostOnlyWhenAsked() {
        // A dialog built from a string resource, without the close-host flag, must leave the host
        // running when the negative button is pressed.
        show(SignOutDialog.newInstanceById(us.zoom.videomeetings.R.string.zm_btn_signout))
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(host.isFinishing());

        // The true argument asks the dialog to close its host on the negative button, and the
        // session must still be signed in afterwards.
        show(SignOutDialog.newInstance("Sign out now?", true)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(host.isFinishing());
        assertTrue(PTApp.getInstance().isWebSignedOn());
    }
}
