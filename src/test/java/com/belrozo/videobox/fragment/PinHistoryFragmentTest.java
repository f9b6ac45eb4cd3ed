/*
 * Robolectric tests drive the pin history screen from start to finish against the messenger
 * singleton. setUp seeds group g1 with two pinned messages. Each test opens the history through
 * the static start entry point, builds the hosting SimpleActivity from the Intent that call
 * records, and then checks the list rows, menu dialogs, toasts and started Intents. Shared state
 * lives in the messenger and conference singletons, which setUp resets first, and in the screen
 * and fragment fields that open() fills. List work is posted to the main looper, so each action is
 * followed by idle() and, before child views are read, by layout().
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMImageListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.meeting.MeetingLauncher;
import com.belrozo.videobox.view.mm.MMMessageItem;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PinHistoryFragmentTest {
    /**
     * Process-wide messenger from PTApp; setUp resets it so pins, groups and connection status set
     * by one test do not reach the next.
     */
    private ZoomMessenger messenger;
    /**
     * Chat session of group g1, which setUp seeds and most tests pin more messages into.
     */
    private ZoomChatSession group;
    /**
     * Set by open() to the SimpleActivity built from the Intent that start recorded; tests look up
     * views and started Intents on it.
     */
    private SimpleActivity screen;
    private PinHistoryFragment fragment;

    @Before
    public void setUp() {
        // Conference instance state is reset together with the messenger so that each test starts
        // from the same singletons.
        ConfInstanceManager.getInstance().reset();
        messenger = PTApp.getInstance().getZoomMessenger();
        messenger.reset();
        messenger.setMyself(new ZoomBuddy("me@x", "Me"));
        messenger.addBuddy(new ZoomBuddy("bob@x", "Bob"));
        messenger.addGroup(new ZoomGroup("g1", "Team", false).setOwner("me@x").addMember("bob@x"));
        group = messenger.getSessionById("g1");
        group.addMessage(new ZoomMessage("m1", "bob@x", "Bob", "first", 0, 1000));
        group.addMessage(new ZoomMessage("m2", "me@x", "Me", "second", 0, 2000));
        // Each pin is looked up by its message timestamp; the later call leaves m2 as the current
        // top pin, so row 0 shows the star in pinReplacesTopAfterConfirmAndUnpinClearsStar.
        group.topPinMessage(1000);
        group.topPinMessage(2000);
        // Delivers any callbacks the seeding posted before a test opens a screen.
        idle();
    }

    private static void idle() {
        // Runs the tasks already queued on the paused main looper without moving its clock; tests
        // that need time to pass use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the pin history of the session the way a chat screen does, and returns its list. */
    private ListView open(String sessionId) {
        // start needs a running activity as caller, and it only records the Intent on that
        // activity's shadow, so a chat screen is built first.
        IMActivity chat = Robolectric.buildActivity(IMActivity.class).setup().get();
        PinHistoryFragment.start(chat, sessionId, 7);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // Building the screen from the recorded Intent gives the fragment the same arguments a
        // real launch would.
        screen = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        idle();
        fragment = (PinHistoryFragment) screen.getFragment();
        return layout();
    }

    private ListView layout() {
        // Robolectric does not lay views out by itself, so a ListView has no child rows until it
        // is measured and laid out.
        ListView list = fragment.requireView().findViewById(R.id.zm_fragment_pin_history_listView);
        // An exact 480 by 4000 size is tall enough for every row of a page to be attached, so
        // getChildAt(i) is the view for item i in these tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Pins m3..m12 after the two pins of setUp, so the history takes two pages. */
    private void pinTenMore() {
        // Timestamps i * 1000 match each message's time so topPinMessage finds it; with the two
        // pins from setUp there are 12, and the first page holds 10, as
        // pagesNewestFirstAndLoadsMore asserts.
        for (int i = 3; i <= 12; i++) {
            group.addMessage(new ZoomMessage("m" + i, "bob@x", "Bob", "text " + i, 0, i * 1000L));
            group.topPinMessage(i * 1000L);
        }
    }

    private static MMMessageItem row(ListView list, int i) {
        return (MMMessageItem) list.getItemAtPosition(i);
    }

    private static int rows(ListView list) {
        // getCount includes footer views such as the load-more panel, so they are subtracted to
        // count only message rows.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Picks a choice of the latest menu dialog. */
    private static void pick(int index) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // android.R.id.list is the ListView that an AlertDialog builds for its item choices; the
        // click passes the index as both position and id.
        ListView choices = menu.findViewById(android.R.id.list);
        choices.performItemClick(null, index, index);
        idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void clickSpan(View row, String text) {
        TextView body = row.findViewById(R.id.zm_msg_body);
        Spanned spanned = (Spanned) body.getText();
        // Robolectric does not route touches to text spans, so the span covering exactly the given
        // text is found and its onClick called directly.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(body);
                idle();
                return;
            }
        }
        // A missing link fails the test here instead of letting later asserts run against the
        // wrong state.
        throw new AssertionError("no link " + text);
    }

    @Test
    public void startOpensOnlyForGroupOrKnownBuddy() {
        IMActivity chat = Robolectric.buildActivity(IMActivity.class).setup().get();
        // Neither an empty id nor an id that is neither a group nor a known buddy records a
        // started Intent.
        PinHistoryFragment.start(chat, "", 7);
        PinHistoryFragment.start(chat, "nobody@x", 7);
        assertNull(shadowOf(chat).getNextStartedActivity());

        PinHistoryFragment.start(chat, "bob@x", 7);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(SimpleActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        idle();
        assertTrue(screen.getFragment() instanceof PinHistoryFragment);
        // The buddy id reaches the fragment as the BUDDY_ID_KEY argument.
        assertEquals("bob@x", screen.getFragment().requireArguments().getString(PinHistoryFragment.BUDDY_ID_KEY));
    }

    @Test
    public void pagesNewestFirstAndLoadsMore() {
        // 12 pins newest first: the first page shows m12 to m3, and view more adds m2 and m1.
        pinTenMore();
        ListView list = open("g1");
        assertEquals(10, rows(list));
        assertEquals("m12", row(list, 0).messageId);
        TextView viewMore = screen.findViewById(R.id.txtMsg);
        assertEquals(View.VISIBLE, viewMore.getVisibility());

        viewMore.performClick();
        idle();
        // The adapter changed, so the list is laid out again before rows are counted.
        layout();
        assertEquals(12, rows(list));
        assertEquals("m1", row(list, 11).messageId);
        // With the last page loaded, the load-more panel is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.panelLoadMoreView).getVisibility());
    }

    @Test
    public void viewMoreComesBackAfterAnEmptyPage() {
        pinTenMore();
        open("g1");
        // Removing the two oldest pins after the first page is shown leaves the next request with
        // nothing to return.
        group.removePinMessage(1000);
        group.removePinMessage(2000);
        TextView viewMore = screen.findViewById(R.id.txtMsg);
        viewMore.performClick();
        idle();
        // After the empty page, view more is shown again and the progress bar is hidden.
        assertEquals(View.VISIBLE, viewMore.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void emptyHistoryAndUnsendableQuery() {
        // g2 has no pins, so the history is empty while online.
        messenger.addGroup(new ZoomGroup("g2", "Quiet", true).setOwner("me@x"));
        open("g2");
        TextView description = screen.findViewById(R.id.empty_description);
        assertEquals(screen.getString(R.string.zm_mm_pin_history_empty_196619), description.getText().toString());

        // Connection status stays off for the rest of this test, so the second open fails, and so
        // does its retry.
        messenger.setConnectionStatus(false);
        open("g2");
        description = screen.findViewById(R.id.empty_description);
        View retry = screen.findViewById(R.id.btn_view_history);
        assertEquals(screen.getString(R.string.zm_lbl_view_pin_history_fail_196619), description.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // Retrying while offline keeps the failure text and shows a toast.
        assertEquals(screen.getString(R.string.zm_lbl_unable_to_view_more_196619), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedPinsShowWhileOfflineAndViewMoreCanBeRetried() {
        pinTenMore();
        // The first open runs online and fills the messenger's cached pin history that the later
        // offline open shows.
        open("g1");
        messenger.setConnectionStatus(false);
        ListView list = open("g1");
        assertEquals(10, rows(list));

        View viewMore = screen.findViewById(R.id.txtMsg);
        // While offline, view more keeps its link visible.
        viewMore.performClick();
        assertEquals(View.VISIBLE, viewMore.getVisibility());
        messenger.setConnectionStatus(true);
        // Once the connection is back, the test clicks view more twice, idling after each click,
        // and expects both pages.
        viewMore.performClick();
        idle();
        viewMore.performClick();
        idle();
        layout();
        assertEquals(12, rows(list));
    }

    @Test
    public void removeFromHistoryAfterConfirm() {
        ListView list = open("g1");
        assertEquals(2, rows(list));
        // Rows are newest first, so row 1 is m1; menu choice 2 removes the pin from history after
        // the confirm dialog.
        list.getChildAt(1).findViewById(R.id.zm_msg_more).performClick();
        pick(2);
        confirm();
        layout();
        assertEquals(1, rows(list));
        assertEquals("m2", row(list, 0).messageId);
        // The removal also reaches the messenger's cached history for g1.
        assertEquals(1, messenger.getCachedPinMessageHistory("g1").size());

        list.getChildAt(0).findViewById(R.id.zm_msg_more).performClick();
        pick(2);
        confirm();
        layout();
        assertEquals(0, rows(list));
        // Removing the last pin shows the empty view with its progress bar hidden and the empty
        // text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zm_fragment_pin_history_emptyView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_progressBar).getVisibility());
        TextView description = screen.findViewById(R.id.empty_description);
        assertEquals(screen.getString(R.string.zm_mm_pin_history_empty_196619), description.getText().toString());
    }

    @Test
    public void pinReplacesTopAfterConfirmAndUnpinClearsStar() {
        ListView list = open("g1");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.zm_msg_star).getVisibility());
        // Menu choice 1 on m1, after the confirm dialog, makes it the top pin; the star then moves
        // from row 0 (m2) to row 1.
        list.getChildAt(1).findViewById(R.id.zm_msg_more).performClick();
        pick(1);
        confirm();
        layout();
        assertEquals("m1", group.getTopPinMessage().getMessage().getGuid());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.zm_msg_star).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.zm_msg_star).getVisibility());

        // Clicking the star and confirming unpins the top message, but the row stays in the
        // history.
        list.getChildAt(1).findViewById(R.id.zm_msg_star).performClick();
        confirm();
        layout();
        assertNull(group.getTopPinMessage());
        assertEquals(2, rows(list));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.zm_msg_star).getVisibility());
    }

    @Test
    public void pinInOneToOneChatAndFailedRequests() {
        ZoomChatSession chat = messenger.getSessionById("bob@x");
        chat.addMessage(new ZoomMessage("b1", "bob@x", "Bob", "hi", 0, 500));
        chat.addMessage(new ZoomMessage("b2", "bob@x", "Bob", "there", 0, 600));
        // Pinning and then unpinning b1 and b2 leaves both in the history with no top pin; b1 is
        // older, so it is row 1.
        chat.topPinMessage(500);
        chat.unTopPinMessage(500);
        chat.topPinMessage(600);
        chat.unTopPinMessage(600);
        ListView list = open("bob@x");
        list.getChildAt(1).findViewById(R.id.zm_msg_more).performClick();
        // In this one-to-one chat the pin takes effect with no confirm() call, unlike the group
        // case above.
        pick(1);
        assertEquals("b1", chat.getTopPinMessage().getMessage().getGuid());

        messenger.setConnectionStatus(false);
        list.getChildAt(0).findViewById(R.id.zm_msg_more).performClick();
        pick(2);
        confirm();
        // Removal while offline fails, and the user sees the unable-to-remove toast.
        assertEquals(screen.getString(R.string.zm_lbl_unable_to_remove_196619), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpOpensThreadOrComments() {
        // c1 is a reply in m1's thread, and its 3000 timestamp puts it on row 0.
        group.addMessage(new ZoomMessage("c1", "bob@x", "Bob", "reply", 0, 3000).setThread("m1", 1000));
        group.topPinMessage(3000);
        ListView list = open("g1");
        list.getChildAt(0).findViewById(R.id.zm_msg_more).performClick();
        // Choice 0 jumps from the message: for a reply it opens the comments fragment.
        pick(0);
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentsFragmentName.COMMENTS, comments.getStringExtra("fragmentClass"));

        list.getChildAt(1).findViewById(R.id.zm_msg_more).performClick();
        // For the plain message m2 on row 1 it opens the threads fragment.
        pick(0);
        Intent threads = shadowOf(screen).getNextStartedActivity();
        assertEquals(MMThreadsFragment.class.getName(), threads.getStringExtra("fragmentClass"));
    }

    private static class CommentsFragmentName {
        /**
         * Class name compared with the fragmentClass extra that the started Intent carries.
         */
        static final String COMMENTS = com.belrozo.videobox.view.mm.CommentsFragment.class.getName();
    }

    @Test
    public void closeFinishesTheScreen() {
        open("g1");
        screen.findViewById(R.id.zm_pin_history_title_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletOpensAsDialogAndCloses() {
        IMActivity chat = Robolectric.buildActivity(IMActivity.class).setup().get();
        Fragment chatScreen = new Fragment();
        chat.getSupportFragmentManager().beginTransaction().add(chatScreen, "chat").commitNow();
        PinHistoryFragment.startFromFragment(chatScreen, "g1", 3);
        idle();
        fragment = (PinHistoryFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(PinHistoryFragment.class.getName());
        ListView list = layout();
        assertEquals(2, rows(list));
        View close = fragment.requireView().findViewById(R.id.btnClose);
        // In this mode a close button is shown, and clicking it removes the fragment.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle();
        assertNull(chat.getSupportFragmentManager().findFragmentByTag(PinHistoryFragment.class.getName()));
    }

    @Test
    public void voiceMessageDownloadsPlaysByProximityAndStops() {
        // v1 carries server file bytes and an audio length of 3, which the playing and idle body
        // texts both show.
        group.addMessage(new ZoomMessage("v1", "bob@x", "Bob", "", 56, 4000).setMessageState(2)
                .setServerFile("v1.amr", new byte[] {1, 2, 3}, "w-v1").setAudioLength(3));
        group.topPinMessage(4000);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // A proximity sensor with a maximum range of 5 is registered so the fragment has one to
        // listen to.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        ListView list = open("g1");
        // Clicking the row downloads the file and starts playback on the loudspeaker.
        list.getChildAt(0).performClick();
        idle();
        assertNotNull(IMAudioSessionMgr.getInstance().getPlayingFile());
        assertTrue(IMAudioSessionMgr.getInstance().getLoudspeakerStatus());

        // A reading of 0 is below the maximum range, which Android treats as near, so output
        // leaves the loudspeaker.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
        assertFalse(IMAudioSessionMgr.getInstance().getLoudspeakerStatus());

        layout();
        TextView body = list.getChildAt(0).findViewById(R.id.zm_msg_body);
        assertEquals(screen.getString(R.string.zm_lbl_voice_playing, 3), body.getText().toString());
        // Advancing the clock by the 3-second audio length ends playback, and the body returns to
        // the voice message text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        layout();
        body = list.getChildAt(0).findViewById(R.id.zm_msg_body);
        assertEquals(screen.getString(R.string.zm_lbl_voice_message, 3), body.getText().toString());
    }

    @Test
    public void imagesAndFilesOpenTheirViewers() {
        group.addMessage(new ZoomMessage("i1", "bob@x", "Bob", "", 4, 4000).setServerFile("a.png", new byte[] {1}, "w-i1"));
        group.addMessage(new ZoomMessage("f1", "bob@x", "Bob", "", 10, 5000).setServerFile("a.pdf", new byte[] {1}, "w-f1"));
        group.topPinMessage(4000);
        group.topPinMessage(5000);
        ListView list = open("g1");
        // f1's later timestamp puts it on row 0, so the first click opens the file viewer and row
        // 1, the image, opens the image list.
        list.getChildAt(0).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(MMContentFileViewerFragmentName.NAME, viewer.getStringExtra("fragmentClass"));
        list.getChildAt(1).performClick();
        Intent images = shadowOf(screen).getNextStartedActivity();
        assertEquals(MMImageListActivity.class.getName(), images.getComponent().getClassName());
    }

    @Test
    public void previewAttachmentArrivesInItsRow() {
        group.addMessage(new ZoomMessage("p1", "bob@x", "Bob", "look", 0, 4000).setServerPreview(new byte[] {1}));
        group.topPinMessage(4000);
        // The preview download completes during open(), so the item already holds a path to an
        // existing file.
        MMMessageItem item = row(open("g1"), 0);
        assertFalse(item.isPreviewDownloadFailed);
        assertTrue(new File(item.previewAttachmentPath).isFile());
    }

    private static class MMContentFileViewerFragmentName {
        static final String NAME = com.belrozo.videobox.view.mm.MMContentFileViewerFragment.class.getName();
    }

    @Test
    public void numbersAndLinksInMessages() {
        group.addMessage(new ZoomMessage("n1", "bob@x", "Bob", "Join 123-456 789 or see https://example.com/doc",
                0, 5000));
        group.topPinMessage(5000);
        ListView list = open("g1");
        // Tapping the number opens a menu; choice 3 copies it with its dashes and spaces dropped,
        // so "123-456 789" becomes "123456789".
        clickSpan(list.getChildAt(0), "123-456 789");
        pick(3);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickSpan(list.getChildAt(0), "123-456 789");
        // Choice 0 plus confirm starts a meeting with the same digits parsed as a long.
        pick(0);
        confirm();
        Intent join = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfActivityNormal.class.getName(), join.getComponent().getClassName());
        assertEquals(123456789L, join.getLongExtra(MeetingLauncher.EXTRA_CONF_NUMBER, 0));

        clickSpan(list.getChildAt(0), "https://example.com/doc");
        // For the URL, choice 0 starts an ACTION_VIEW Intent.
        pick(0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, joining by number shows the error dialog instead of starting a
        // meeting.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickSpan(list.getChildAt(0), "123-456 789");
        pick(0);
        assertNotNull(screen.getSupportFragmentManager()
                .findFragmentByTag(com.belrozo.videobox.view.JoinConfView.ErrorMessageDialog.class.getName()));
    }

    @Test
    public void rowsFollowBlocksDecryptionCommentsAndChannelLinks() {
        // With E2E forced on g1 and Bob able to use it, e1 arrives encrypted; rows newest first
        // are l1, e1, m2, m1.
        messenger.getGroupById("g1").setForceE2E(true);
        messenger.addGroup(new ZoomGroup("g3", "News", true).setPublicRoom(true).setOwner("bob@x"));
        messenger.getBuddyWithJID("bob@x").setE2ECapable(true);
        group.addMessage(new ZoomMessage("e1", "bob@x", "Bob", "", 0, 3000).setE2E("secret"));
        group.addMessage(new ZoomMessage("l1", "me@x", "Me", "https://belrozo.example/channel/g3", 0, 4000));
        group.topPinMessage(3000);
        group.topPinMessage(4000);
        ListView list = open("g1");
        // Row 1 (e1) shows a status view until it can be decrypted.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.zm_msg_status).getVisibility());

        // Bob coming online lets e1 decrypt, and the row then shows its plain text.
        messenger.setBuddyOnline("bob@x", true);
        idle();
        layout();
        assertEquals("secret", ((TextView) list.getChildAt(1).findViewById(R.id.zm_msg_body)).getText().toString());

        group.editMessage("m2", "second, edited");
        // The edit updates row 2 (m2), and the revoke leaves row 3 (m1) with an empty body.
        group.revokeMessage("m1");
        idle();
        layout();
        assertEquals("second, edited", ((TextView) list.getChildAt(2).findViewById(R.id.zm_msg_body)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(3).findViewById(R.id.zm_msg_body)).getText().toString());

        // A new reply in m2's thread shows the comments view on row 2.
        group.receiveMessage(new ZoomMessage("c1", "bob@x", "Bob", "ok", 0, 6000).setThread("m2", 2000));
        idle();
        layout();
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.zm_msg_comments).getVisibility());

        // The link to channel g3 opens a join-by-preview fragment inside this fragment.
        clickSpan(list.getChildAt(0), "https://belrozo.example/channel/g3");
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("MMJoinPublicChannelByPreviewFragment"));

        // Blocking Bob drops his rows, leaving only l1 and m2, both sent by me.
        messenger.setBlockedByIB(Arrays.asList("bob@x"));
        idle();
        layout();
        assertEquals(2, rows(list));
        assertEquals("me@x", row(list, 1).fromJid);
    }
}
