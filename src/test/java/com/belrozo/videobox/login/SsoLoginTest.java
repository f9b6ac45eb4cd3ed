/*
 * Robolectric tests for the company sign-in screen shown over the login activity. Setup signs out,
 * registers one company site and one vanity URL, and makes the vanity URL the active workspace, so
 * the screen opens prefilled from it. Each test types into the domain or email field and clicks
 * continue, back or the mode buttons. It then checks the resulting web domain, active workspace,
 * dialogs, toasts and started activity. The activity controller is kept so tearDown can end the
 * full lifecycle and one test can recreate the activity.
 */
package com.belrozo.videobox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.fragment.SsoLoginFragment;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import us.zoom.proguard.SsoLoginConfig;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() {
        PTApp app = PTApp.getInstance();
        // Signing out first keeps a session from an earlier test from changing what the screen
        // does.
        app.logout(0, false);
        // acme is the company site the tests sign in to, and corp, made active below, is why the
        // domain field opens showing corp.
        app.registerCompanySite("acme.example.com");
        app.addVanityUrl("corp.example.com");
        app.switchZoomWorkspace("corp.example.com");
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle after each test, so the next one starts with a newly built
        // activity.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return login.findViewById(id);
    }

    /**
     * setText runs the field's text watchers at once, which is why tests can check the continue
     * button's enabled state right after typing without idling.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void assertReachedChatHome() {
        // Success means the chat-home activity was started and the login activity is finishing.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void domainSignInUsesTrimmedLowerCasedUrl() {
        // The active workspace corp.example.com is split into the editable prefix corp and the
        // fixed suffix .example.com.
        assertEquals(".example.com", ((TextView) view(R.id.txtSsoDomain)).getText().toString());
        assertEquals("corp", ((TextView) view(R.id.edtDomail)).getText().toString());
        assertTrue(view(R.id.btnContinue).isEnabled());

        type(R.id.edtDomail, " ACME ");
        view(R.id.btnContinue).performClick();
        idle();

        assertEquals("https://acme.example.com", PTApp.getInstance().getWebDomain());
        assertReachedChatHome();
    }

    @Test
    public void blankPrefixOrNoNetworkSendsNothing() {
        // A prefix made only of spaces counts as blank, so continue is disabled.
        type(R.id.edtDomail, "   ");
        assertFalse(view(R.id.btnContinue).isEnabled());

        type(R.id.edtDomail, "acme");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click shows the disconnected alert and the app stays signed
        // out.
        shadowOf(cm).setActiveNetworkInfo(null);
        view(R.id.btnContinue).performClick();
        idle();

        assertEquals(login.getString(R.string.zm_alert_network_disconnected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(PTApp.getInstance().isWebSignedOn());
    }

    @Test
    public void emailSignInShowsNoMatchHintThenSignsIn() {
        // The unknown-domain button swaps the domain panel for the email panel.
        view(R.id.btnUnknowCompanyDomain).performClick();
        assertEquals(View.VISIBLE, view(R.id.layoutInputEmail).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutInputDomain).getVisibility());
        // ann@ has nothing after the at sign, so continue stays disabled.
        type(R.id.edtEmail, "ann@");
        assertFalse(view(R.id.btnContinue).isEnabled());

        // other.org matches no company, so the click shows the no-match hint and disables continue
        // again.
        type(R.id.edtEmail, "bob@other.org");
        view(R.id.btnContinue).performClick();
        idle();
        TextView error = (TextView) view(R.id.viewHintEmailError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.zm_mm_lbl_no_match_domain), error.getText().toString());
        assertFalse(view(R.id.btnContinue).isEnabled());

        // Back inside email mode returns to the domain panel.
        view(R.id.btnBack).performClick();
        assertEquals(View.VISIBLE, view(R.id.layoutInputDomain).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutInputEmail).getVisibility());

        view(R.id.btnUnknowCompanyDomain).performClick();
        type(R.id.edtEmail, "ann@acme.org");
        view(R.id.btnContinue).performClick();
        idle();

        assertEquals("https://acme.example.com", PTApp.getInstance().getWebDomain());
        assertEquals("acme", PTApp.getInstance().getActiveZoomWorkspace().getPrefix());
        assertReachedChatHome();
    }

    @Test
    public void signInScreenCoversOwnViewAndTakesBackKey() {
        // Child 0 of the content frame is the activity's own layout, hidden while the sign-in
        // fragment covers it.
        View own = ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, own.getVisibility());

        view(R.id.btnUnknowCompanyDomain).performClick();
        // In email mode, the first back press returns to the domain panel and does not leave the
        // activity.
        login.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.layoutInputDomain).getVisibility());
        assertFalse(login.isFinishing());

        // The next press removes the sign-in fragment and shows the activity's own layout again;
        // only a third press finishes the activity.
        login.onBackPressed();
        idle();
        assertNull(login.getSupportFragmentManager().findFragmentByTag(SsoLoginFragment.TAG));
        assertEquals(View.VISIBLE, own.getVisibility());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void closeOnBackLeavesSignIn() {
        Bundle restrictions = new Bundle();
        // The restriction is set after setUp has already built the activity, so the value must be
        // read at the time of the back press for one press to finish the activity.
        restrictions.putBoolean(SsoLoginConfig.KEY_CLOSE_ON_BACK, true);
        shadowOf((RestrictionsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(restrictions);

        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsEmailMode() {
        view(R.id.btnUnknowCompanyDomain).performClick();
        // Recreation goes through state save and restore, and the email panel must still be the
        // one shown.
        controller.recreate();
        login = controller.get();
        idle();

        assertEquals(View.VISIBLE, view(R.id.layoutInputEmail).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutInputDomain).getVisibility());
    }

    @Test
    public void addVanityUrlChecksAddsSwitchesAndSignsIn() {
        ((SsoLoginFragment) login.getSupportFragmentManager().findFragmentByTag(SsoLoginFragment.TAG)).close();
        // Closes the fragment setUp opened, then shows it again with the true flag, which the
        // title check ties to adding a vanity URL.
        SsoLoginFragment.show(login.getSupportFragmentManager(), true);
        idle();
        assertEquals(login.getString(R.string.zm_domains_add_url_200642),
                ((TextView) view(R.id.txtTitle)).getText().toString());

        // nope is rejected with a toast, and the active workspace stays corp.
        type(R.id.edtDomail, "nope");
        view(R.id.btnContinue).performClick();
        idle();
        assertEquals(login.getString(R.string.zm_sso_vanity_url_invalid_216537), ShadowToast.getTextOfLatestToast());
        assertEquals("corp", PTApp.getInstance().getActiveZoomWorkspace().getPrefix());

        // Acme is accepted despite the capital letter; the waiting fragment tagged TAG plus
        // waiting must then be gone, acme active and the user taken to chat home.
        type(R.id.edtDomail, "Acme");
        view(R.id.btnContinue).performClick();
        idle();

        assertNull(login.getSupportFragmentManager().findFragmentByTag(SsoLoginFragment.TAG + "waiting"));
        assertEquals("acme", PTApp.getInstance().getActiveZoomWorkspace().getPrefix());
        assertEquals("https://acme.example.com", PTApp.getInstance().getWebDomain());
        assertReachedChatHome();
    }
}
