/*
 * Exercises the gallery video scene of the meeting activity through its accessibility queries,
 * which report each unit's rectangle, the unit index at a point and a spoken description. setUp
 * builds a three-user meeting, hosts the activity and takes its scene after the main looper has
 * run. The tests then change users, video state, view size or the activity lifecycle and check how
 * the scene follows. Two tests create extra gallery scenes on the same activity to cover
 * preloading and waiting for a usable view size.
 */
package com.belrozo.videobox.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.utils.meeting.MeetingHelper2;
import com.belrozo.videobox.view.video.AbsNewVideoScene;
import com.belrozo.videobox.view.video.GalleryVideoScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class VideoSceneTest {
    private ActivityController<ConfActivity> controller;
    private ConfActivity activity;
    /**
     * The scene the activity created and owns; tests read it rather than build one so that it is
     * laid out against the real render view.
     */
    private AbsNewVideoScene scene;
    private VideoSessionMgr videoMgr;

    @Before
    public void setUp() {
        // Resetting the shared instance first means the roster holds exactly Ann, Bob and Cid in
        // that order, which the unit indexes below rely on.
        ConfInstanceManager.getInstance().reset();
        CmmUserList users = ConfInstanceManager.getInstance().getUserList();
        users.addUser(new CmmUser(1, "Ann", null, null), true);
        users.addUser(new CmmUser(2, "Bob", null, null), false);
        users.addUser(new CmmUser(3, "Cid", null, null), false);
        videoMgr = ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj();
        // Idling after setup lets the scene create and start its units before the tests query it.
        controller = Robolectric.buildActivity(ConfActivity.class).setup();
        activity = controller.get();
        idle();
        scene = activity.getVideoScene();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the centre of a unit's rectangle on the render view and returns whether the down event
     * was handled, which is how a test sees whether a paused scene still takes touches.
     */
    private boolean tap(Rect rect) {
        View videoView = activity.findViewById(R.id.glVideoView);
        long now = SystemClock.uptimeMillis();
        boolean down = videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        return down;
    }

    @Test
    public void sceneLaysOutTheMeetingAndFollowsIt() {
        View videoView = activity.findViewById(R.id.glVideoView);
        assertTrue(scene.isUnitsCreated());
        assertTrue(scene.isStarted());
        assertEquals(videoView.getWidth(), scene.getWidth());
        // Units are indexed in roster order, so index 1 is Bob and index 2 is Cid; the index found
        // at the centre of unit 2's rectangle must be 2 again.
        Rect first = scene.getAccessibilityRect(0);
        Rect third = scene.getAccessibilityRect(2);
        assertTrue(first.width() > 0);
        assertEquals(2, scene.getAccessibilityIndexAt(third.centerX(), third.centerY()));
        assertEquals("Bob, video off", scene.getAccessibilityDescription(1));

        // Descriptions follow the video state only after the looper has run the change.
        videoMgr.setVideoOn(2, true);
        idle();
        assertEquals("Bob, video on", scene.getAccessibilityDescription(1));
        assertEquals("Cid, video off", scene.getAccessibilityDescription(2));

        // Tapping the first unit is handled by the render view but leaves the toolbar hidden.
        assertTrue(tap(first));
        assertFalse(activity.isToolbarShowing());

        // Halving the view size shrinks the units; the later width check shows the scene keeps
        // this size across roster changes.
        scene.onViewSize(activity.getRenderer(), videoView.getWidth() / 2, videoView.getHeight() / 2);
        assertTrue(scene.getAccessibilityRect(0).width() < first.width());

        CmmUserList users = ConfInstanceManager.getInstance().getUserList();
        // After Dee is added and Bob removed, the units close up: Cid moves to index 1 and Dee to
        // 2, and index 3 has an empty rectangle because only three users remain.
        users.addUser(new CmmUser(4, "Dee", null, null), false);
        users.removeUser(users.getUserById(2));
        idle();
        assertEquals("Cid, video off", scene.getAccessibilityDescription(1));
        assertEquals("Dee, video off", scene.getAccessibilityDescription(2));
        assertTrue(scene.getAccessibilityRect(2).width() > 0);
        assertEquals(0, scene.getAccessibilityRect(3).width());
        assertEquals(videoView.getWidth() / 2, scene.getWidth());
        assertTrue(scene.isStarted());

        // While paused the scene does not take the down event; resuming clears the paused state.
        controller.pause();
        assertTrue(scene.isPaused());
        assertFalse(tap(scene.getAccessibilityRect(0)));
        controller.resume();
        assertFalse(scene.isPaused());
    }

    @Test
    public void preloadedSceneWaitsAsideAndHandsItsUnitsOn() {
        // A second scene preloaded on the same activity is created and started but held paused and
        // moved by the preload offset, so each unit's left edge differs from the live scene's by
        // exactly that offset.
        GalleryVideoScene preloaded = new GalleryVideoScene(activity);
        preloaded.preload();
        assertEquals(MeetingHelper2.getPreloadOffsetX(), preloaded.getOffsetX());
        assertTrue(preloaded.isUnitsCreated());
        assertTrue(preloaded.isPreloadPaused());
        assertTrue(preloaded.isStarted());
        assertEquals(MeetingHelper2.getPreloadOffsetX(), preloaded.getAccessibilityRect(0).left - scene.getAccessibilityRect(0).left);

        // Moving the units hands them to the live scene and leaves the preloaded one with none;
        // releasing them on the live scene empties it again.
        preloaded.moveUnitsTo(scene);
        assertFalse(preloaded.hasUnits());
        assertTrue(scene.hasUserUnits());
        scene.releaseUserUnits();
        assertFalse(scene.hasUserUnits());
    }

    @Test
    public void sceneWaitsForARealSize() {
        // Units are created only once both sizes are non-zero: 0 × 0 or 300 × 0 leaves the scene
        // without units, and 300 × 400 creates them.
        GalleryVideoScene later = new GalleryVideoScene(activity);
        later.onViewSize(activity.getRenderer(), 0, 0);
        assertFalse(later.isUnitsCreated());
        later.onViewSize(activity.getRenderer(), 300, 0);
        assertFalse(later.isUnitsCreated());
        later.onViewSize(activity.getRenderer(), 300, 400);
        assertTrue(later.isUnitsCreated());
    }
}
