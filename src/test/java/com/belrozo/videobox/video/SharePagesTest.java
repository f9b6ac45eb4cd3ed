/*
 * Drives the meeting activity and its picture-in-picture activity under Robolectric to check which
 * share panel appears, what the share and active-video views render, how taps and the scene switch
 * behave, and how lifecycle changes start and stop rendering. Each test starts from the meeting
 * state that setUp builds on a freshly reset global instance. It then hosts an activity with host,
 * which drains the main looper so posted UI work has run. The tests change meeting state through
 * the session managers and read the results back from views and view models.
 */
package com.belrozo.videobox.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.fragment.main.ShareFragment;
import com.belrozo.videobox.conference.ui.fragment.main.UserShareFragment;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.ui.view.share.ZmNewShareView;
import com.belrozo.videobox.conference.viewmodel.ViewModelHelper;
import com.belrozo.videobox.conference.viewmodel.model.SceneUiViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.SceneModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SharePagesTest {
    /**
     * Session managers of the default conference instance, taken after the reset so each test
     * changes the same instance that the activities read.
     */
    private VideoSessionMgr videoMgr;
    private ShareSessionMgr shareMgr;

    @Before
    public void setUp() {
        // The instance manager is a process-wide singleton, so it is reset before users are added;
        // otherwise users and sharing state from an earlier test would carry over.
        ConfInstanceManager.getInstance().reset();
        ConfInstanceManager.getInstance().getUserList().addUser(new CmmUser(1, "Ann", null, null), true);
        ConfInstanceManager.getInstance().getUserList().addUser(new CmmUser(2, "Bob", null, null), false);
        IDefaultConfInst inst = ConfInstanceManager.getInstance().getDefaultConfInst();
        videoMgr = inst.getVideoObj();
        shareMgr = inst.getShareObj();
        // User 2 has video on, is the active user and is sharing, so by default the hosted
        // activity shows another user's share; a test that wants the presenter path changes the
        // sharing user before hosting.
        videoMgr.setVideoOn(2, true);
        videoMgr.setActiveUser(2);
        shareMgr.setSharingUser(2, 1000, 500);
    }

    /**
     * Runs every task already queued on the paused main looper, so listeners and fragment
     * transactions posted by a state change take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <A extends FragmentActivity> ActivityController<A> host(Class<A> cls) {
        // setup() moves the activity through create, start, resume and visible; idling afterwards
        // lets work posted during those steps finish.
        ActivityController<A> controller = Robolectric.buildActivity(cls).setup();
        idle();
        return controller;
    }

    /**
     * Sends a down and an up at the same point, 10 ms apart, straight to the view, then advances
     * the main looper clock by 500 ms so callbacks the touch queued with a delay run before the
     * caller checks the toolbar or the recorded remote event.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void sharePageSetsItsSceneAndRunsWhileResumed() {
        // Making user 1, the user added with true in setUp, the sharer before the activity is
        // built makes it pick the share fragment rather than the user-share one and mark the share
        // view as presenter.
        shareMgr.setSharingUser(1, 1000, 500);
        ActivityController<ConfActivity> controller = host(ConfActivity.class);
        ConfActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.sharePanel) instanceof ShareFragment);
        SceneUiViewModel sceneUi = (SceneUiViewModel) ViewModelHelper.getInstance().getViewModel(activity, SceneUiViewModel.class.getName());
        assertEquals(new ZmSceneUIInfo(2, new ZmMainSceneUIInfo<>(3, null)), sceneUi.getSceneInfo().getValue());
        ZmNewShareView shareView = activity.findViewById(R.id.shareView);
        assertTrue(shareView.isPresenter());
        assertTrue(shareView.isRunning());
        // Pausing the activity stops the share view, so it only runs between resume and pause.
        controller.pause();
        assertFalse(shareView.isRunning());
    }

    @Test
    public void userSharePageRendersFollowsAndSwaps() {
        ActivityController<ConfActivity> controller = host(ConfActivity.class);
        ConfActivity activity = controller.get();
        // With user 2 sharing from setUp, the panel holds the user-share fragment, and both the
        // active video and the share view render user 2.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.sharePanel) instanceof UserShareFragment);
        ZmActiveUserVideoView videoView = activity.findViewById(R.id.videoView);
        ZmUserShareView shareView = activity.findViewById(R.id.shareVideoView);
        assertEquals(2, videoView.getRenderUserId());
        assertTrue(videoView.isRunning());
        assertEquals(2, shareView.getRenderUserId());
        assertEquals(View.VISIBLE, shareView.getVisibility());

        // A tap on the video view at (5, 5) leaves the toolbar hidden, while a tap near the left
        // edge of the share view shows it.
        tap(videoView, 5, 5);
        assertFalse(activity.isToolbarShowing());
        tap(shareView, 10, shareView.getHeight() / 2f);
        assertTrue(activity.isToolbarShowing());

        // Once remote control is on, a tap in the middle of the share view is sent to the sharer
        // as a click; its x of 500 is half of the 1000 passed to setSharingUser in setUp, and the
        // toolbar stays shown.
        shareMgr.setRemoteControlling(true);
        tap(shareView, shareView.getWidth() / 2f, shareView.getHeight() / 2f);
        assertTrue(activity.isToolbarShowing());
        assertEquals(ShareSessionMgr.RC_CLICK, shareMgr.getLastRemoteEvent());
        assertEquals(500, shareMgr.getLastRemoteX());

        SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(activity, SceneModel.class.getName());
        // Each click on the switch button toggles the exchanged flag: when exchanged, the video
        // view fills the parent and the share view is child 2, drawn over it; a second click gives
        // the share view full width again with the video view at child 2.
        activity.findViewById(R.id.btnSwitchScene).performClick();
        assertTrue(sceneModel.isExchanged());
        assertEquals(MATCH_PARENT, videoView.getLayoutParams().width);
        assertNotEquals(MATCH_PARENT, shareView.getLayoutParams().width);
        assertEquals(shareView, ((ViewGroup) shareView.getParent()).getChildAt(2));
        activity.findViewById(R.id.btnSwitchScene).performClick();
        assertFalse(sceneModel.isExchanged());
        assertEquals(MATCH_PARENT, shareView.getLayoutParams().width);
        assertEquals(videoView, ((ViewGroup) shareView.getParent()).getChildAt(2));

        // Pausing stops the video view; the resume comes before the state changes below, so the
        // views react to them as in a running activity.
        controller.pause();
        assertFalse(videoView.isRunning());
        controller.resume();
        // The views follow the new active user and the end of sharing at once, without idling,
        // whereas the share fragment is removed only after the main looper runs, so the null check
        // comes after idle().
        videoMgr.setActiveUser(1);
        shareMgr.setSharingUser(0, 0, 0);
        assertEquals(1, videoView.getRenderUserId());
        assertEquals(View.GONE, shareView.getVisibility());
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.sharePanel));
    }

    @Test
    public void pipWindowShowsTheActiveVideo() {
        // The picture-in-picture activity shows the active video view but has no view with the
        // share view id.
        ActivityController<ZmConfPipActivity> controller = host(ZmConfPipActivity.class);
        ZmConfPipActivity activity = controller.get();
        ZmActiveUserVideoView videoView = activity.findViewById(R.id.videoView);
        assertNull(activity.findViewById(R.id.shareView));
        assertEquals(2, videoView.getRenderUserId());
        ZmUserShareView shareView = activity.findViewById(R.id.shareVideoView);
        // After pause the video is stopped; entering picture-in-picture mode starts both the video
        // view and the share video view again while the activity stays paused.
        controller.pause();
        assertFalse(videoView.isRunning());
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertTrue(videoView.isRunning());
        assertTrue(shareView.isRunning());
    }
}
