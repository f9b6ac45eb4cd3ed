/*
 * Drives the database-encryption prompt inside an IMActivity under Robolectric and checks what
 * each of its two buttons leaves behind. The shared open helper resets the migrate flag, builds
 * the host, shows the dialog under the tag "encrypt" and drains the main looper so the dialog
 * exists before any button is clicked. The positive button is expected to set the migrate flag and
 * restart the app at the welcome screen in a cleared task, while the negative one only removes the
 * dialog.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.fragment.mm.EncryptDbDialogFragment;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptDbDialogTest {
    private IMActivity host;
    private EncryptDbDialogFragment dialog;

    private AlertDialog open() {
        // PTApp state is reached through getInstance, so a flag set to true by an earlier test
        // could carry over and break the negative-button check.
        PTApp.getInstance().getZoomMessenger().setNeedMigrateDB(false);
        host = Robolectric.buildActivity(IMActivity.class).setup().get();
        dialog = EncryptDbDialogFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), "encrypt");
        // DialogFragment.show commits its transaction asynchronously, so the looper is idled to
        // run that commit before getDialog is read below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isCancelable());
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void encryptNowMarksMigrationAndRestartsAtWelcome() {
        open().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PTApp.getInstance().getZoomMessenger().isNeedMigrateDB());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK is checked by mask, so other flags on the intent do not affect the result.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(host.isFinishing());
    }

    @Test
    public void remindLaterOnlyCloses() {
        open().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PTApp.getInstance().getZoomMessenger().isNeedMigrateDB());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("encrypt"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }
}
