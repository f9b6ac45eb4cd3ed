/*
 * Robolectric tests check that the end-to-end hint dialog picks its message by the kind of session
 * id it is given, and that it turns the chat URL in that message into a working link. setUp logs
 * in with an SSO URL, seeds the shared messenger with a channel, a group chat and a buddy, then
 * starts an IMActivity whose fragment manager hosts the dialogs. showDialog uses the session id as
 * the fragment tag, so the same id finds the fragment again. plainText builds the expected visible
 * text from the same string resource.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class E2eHintTest {
    /**
     * Both the expected message text and the expected link target use this value, which extends
     * the URL passed to loginWithSsoUrl in setUp.
     */
    private static final String CHAT_URL = "https://acme.example.com/profile/chat";
    private IMActivity host;

    @Before
    public void setUp() {
        PTApp.getInstance().loginWithSsoUrl("https://acme.example.com");
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // The messenger comes from the PTApp singleton and lives across tests, so it is cleared
        // before groups and buddies are added again.
        messenger.reset();
        // The ids "channel", "muc" and "ann@acme" are the session ids the tests pass, so each one
        // selects a different hint text.
        messenger.addGroup(new ZoomGroup("channel", "Design", true));
        messenger.addGroup(new ZoomGroup("muc", "Lunch", false));
        messenger.addBuddy(new ZoomBuddy("ann@acme", "Ann"));
        host = Robolectric.buildActivity(IMActivity.class).setup().get();
    }

    private Dialog showDialog(String sessionId) {
        E2eHintDialogFragment.newInstance(sessionId).show(host.getSupportFragmentManager(), sessionId);
        // show only schedules the fragment transaction; without draining the main looper,
        // findFragmentByTag would return null and the cast result would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((E2eHintDialogFragment) host.getSupportFragmentManager().findFragmentByTag(sessionId)).getDialog();
    }

    private TextView showHint(String sessionId) {
        return showDialog(sessionId).findViewById(android.R.id.message);
    }

    private String plainText(int resId) {
        // The dialog shows styled text rather than markup, so the tags are stripped from the
        // formatted string; for example "see <a href='u'>here</a>" becomes "see here".
        return host.getString(resId, CHAT_URL).replaceAll("<[^>]*>", "");
    }

    @Test
    public void channelHintLinkOpensAdvancedChat() {
        TextView message = showHint("channel");
        assertEquals(plainText(R.string.zm_mm_lbl_e2e_channel_hint_dialog_msg_268517), message.getText().toString());

        Spanned text = (Spanned) message.getText();
        // Index 0 assumes the message has at least one clickable span; an empty array would throw
        // here.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(CHAT_URL, opened.getDataString());
    }

    @Test
    public void groupAndOneToOneChatsGetTheirOwnText() {
        assertEquals(plainText(R.string.zm_mm_lbl_e2e_muc_hint_dialog_msg_268517),
                showHint("muc").getText().toString());
        assertEquals(plainText(R.string.zm_mm_lbl_e2e_chat_hint_dialog_msg_268517),
                showHint("ann@acme").getText().toString());

        // "nobody" matches no group or buddy, so after the looper runs, the dialog is expected not
        // to remain in the fragment manager.
        E2eHintDialogFragment.newInstance("nobody").show(host.getSupportFragmentManager(), "nobody");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("nobody"));
    }
}
