/*
 * Checks the round trip of E2EOptionActivity. A host fragment opens it through show, and the
 * recorded Intent is started as an activity. The standard option is picked, and the finished
 * activity's result is handed back to the host. The fragment's onActivityResult must see the same
 * request code, RESULT_OK and the chosen option.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class E2EOptionTest {
    /** The screen that opens the choice and gets its result. */
    public static class Opener extends Fragment {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void pickComesBackToOpener() {
        ZMActivity host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        Opener opener = new Opener();
        // commitNow attaches the fragment at once, so it can start an activity for a result
        // straight away.
        host.getSupportFragmentManager().beginTransaction().add(opener, "opener").commitNow();

        E2EOptionActivity.show(opener, 2009, true, "user1");
        // Robolectric records the Intent instead of launching it, so the E2E activity is built
        // from it by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        E2EOptionActivity e2e = Robolectric.buildActivity(E2EOptionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CheckedTextView e2eOption = e2e.findViewById(R.id.optionE2E);
        CheckedTextView standard = e2e.findViewById(R.id.optionStandard);
        // show was given true, so the E2E option starts checked; clicking the standard option
        // finishes with false.
        assertTrue(e2eOption.isChecked());
        standard.performClick();

        assertTrue(e2e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e2e).getResultCode());
        Intent result = shadowOf(e2e).getResultIntent();
        assertFalse(result.getBooleanExtra(E2EOptionActivity.ARG_SELECT_E2E_TYPE, true));

        // receiveResult routes the result through the host to the fragment that made the request,
        // matched by the started Intent.
        shadowOf(host).receiveResult(started, shadowOf(e2e).getResultCode(), result);
        assertEquals(2009, opener.requestCode);
        assertEquals(Activity.RESULT_OK, opener.resultCode);
        assertFalse(opener.data.getBooleanExtra(E2EOptionActivity.ARG_SELECT_E2E_TYPE, true));
    }
}
