/*
 * Runs the meeting screen. On a fresh create it starts or joins the meeting that its launching
 * intent describes, then builds the layout, a gallery video scene that the GL renderer draws, and
 * a share panel. Size changes of the video view go to the renderer and its touches go to the
 * scene, while the scene listens to the video session for as long as the activity lives. A
 * UI-status live-data event, and creation itself, decide again which share page covers the video.
 * The scene is resumed and started in onResume and paused in onPause; in onDestroy it leaves the
 * session and is stopped and rebuilt before the renderer's surface is torn down.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.module.confinst.ConfMgr;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.fragment.main.BaseSceneFragment;
import com.belrozo.videobox.conference.ui.fragment.main.ShareFragment;
import com.belrozo.videobox.conference.ui.fragment.main.UserShareFragment;
import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.utils.meeting.MeetingLauncher;
import com.belrozo.videobox.view.video.AbsNewVideoScene;
import com.belrozo.videobox.view.video.GLRenderer;
import com.belrozo.videobox.view.video.GalleryVideoScene;
import com.belrozo.videobox.view.video.SceneHost;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The meeting screen: it starts or joins the meeting its intent names; the video scene drawn in
 * its video view, the share's page over it while someone shares, and a toolbar that taps show and hide.
 */
public class ConfActivity extends ZMActivity implements SceneHost {
    /**
     * Owned by this activity and handed out through getRenderer; onCreate sets its scene once.
     */
    private final GLRenderer renderer = new GLRenderer();
    /**
     * Created in onCreate, so the lifecycle methods and getVideoScene rely on onCreate having run.
     */
    private AbsNewVideoScene videoScene;
    private View toolbar;
    /**
     * Holds the observers registered in onCreate; onDestroy calls removeObservers on it.
     */
    private final CmdLiveDataHelper liveData = new CmdLiveDataHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh create calls startConf or joinConf; a re-creation from saved state skips
        // this, so the meeting is not started or joined a second time.
        if (savedInstanceState == null) {
            startOrJoin(getIntent());
        }
        setContentView(R.layout.zm_conf_main_screen);
        toolbar = findViewById(R.id.panelToolbar);
        findViewById(R.id.btnSwitchScene).setOnClickListener(v -> exchangeScenes());
        videoScene = new GalleryVideoScene(this);
        renderer.setScene(videoScene);
        View videoView = findViewById(R.id.glVideoView);
        videoView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Layout changes also fire when the view only moves, so the renderer hears only real
            // size changes; a view moved from left 0 to left 10 with a width of 500 both times is
            // skipped.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                renderer.onSurfaceChanged(right - left, bottom - top);
            }
        });
        // The scene's return value tells the view whether it consumed the touch.
        videoView.setOnTouchListener((v, event) -> videoScene.dispatchTouchEvent(event));
        VideoSessionMgr videoMgr = ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj();
        // The default conference may have no video object yet, and then the scene gets no session
        // callbacks.
        if (videoMgr != null) {
            videoMgr.addListener(videoScene);
        }
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfLiveDataType.UPDATE_UI_STATUS, value -> showSharePage());
        liveData.addConfLiveDataObservers(this, this, observers);
        // Called once directly so that the right page shows before any status event arrives.
        showSharePage();
    }

    /** Starts my meeting (MeetingLauncher) or joins the one of the number (ZMJoinById) that the intent names. */
    private void startOrJoin(Intent intent) {
        ConfMgr confMgr = ConfInstanceManager.getInstance().getConfMgr();
        // Starting wins over joining: an intent with EXTRA_START set to true never joins, even
        // when it also carries a conference number.
        if (intent.getBooleanExtra(MeetingLauncher.EXTRA_START, false)) {
            MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
            // The personal meeting number is used only when the helper exists and the intent asks
            // for it; otherwise startConf gets 0.
            boolean usePMI = helper != null && intent.getBooleanExtra(MeetingLauncher.EXTRA_USE_PMI, false);
            confMgr.startConf(usePMI ? helper.getPMIMeetingItem().getMeetingNo() : 0,
                    intent.getBooleanExtra(MeetingLauncher.EXTRA_VIDEO_ON, false));
        } else if (intent.hasExtra(MeetingLauncher.EXTRA_CONF_NUMBER)) {
            // The number is read only after hasExtra confirmed it, so the default 0 is not used.
            // joinConf gets the negation of the no-audio and no-video extras, so an intent without
            // them passes true for both.
            confMgr.joinConf(intent.getLongExtra(MeetingLauncher.EXTRA_CONF_NUMBER, 0),
                    intent.getStringExtra(MeetingLauncher.EXTRA_SCREEN_NAME),
                    intent.getStringExtra(MeetingLauncher.EXTRA_VANITY_URL),
                    !intent.getBooleanExtra(MeetingLauncher.EXTRA_NO_AUDIO, false),
                    !intent.getBooleanExtra(MeetingLauncher.EXTRA_NO_VIDEO, false));
        }
    }

    /** While someone shares, their page (mine: ShareFragment) covers the video; with no share the gallery shows. */
    private void showSharePage() {
        long sharer = ConfInstanceManager.getInstance().getDefaultConfInst().getShareObj().getActiveShareUserId();
        CmmUser myself = ConfInstanceManager.getInstance().getUserList().getMyself();
        // With myself unknown, every share counts as another user's.
        boolean mine = myself != null && myself.getNodeId() == sharer;
        // A sharer id of 0 means no page. My own node id picks ShareFragment, and anyone else's
        // picks UserShareFragment.
        Class<?> page = sharer == 0 ? null : mine ? ShareFragment.class : UserShareFragment.class;
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.sharePanel);
        // Nothing changes when the panel already holds a page of the wanted class, or holds
        // nothing while nobody shares, so repeated status events for the same sharer don't rebuild
        // the page.
        if (shown == null ? page == null : shown.getClass() == page) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            transaction.remove(shown);
        }
        if (page != null) {
            transaction.add(R.id.sharePanel, mine ? ShareFragment.newInstance() : UserShareFragment.newInstance());
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity comes to the front, the scene is resumed first and then started.
        videoScene.resumeScene();
        videoScene.start();
    }

    @Override
    protected void onPause() {
        // The scene is paused before super.onPause, which is the reverse of the order in onResume.
        videoScene.pauseScene();
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // When the user leaves, for example with Home, the picture-in-picture activity is opened.
        startActivity(new Intent(this, ZmConfPipActivity.class));
    }

    @Override
    protected void onDestroy() {
        // The observers are removed first. The scene then leaves the video session before it is
        // stopped and rebuilt, and the renderer's surface goes last, all before super.onDestroy.
        liveData.removeObservers();
        VideoSessionMgr videoMgr = ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null) {
            videoMgr.removeListener(videoScene);
        }
        videoScene.stop();
        videoScene.rebuild(true);
        renderer.onSurfaceDestroyed();
        super.onDestroy();
    }

    /** Asks every main-scene page to swap its views. */
    private void exchangeScenes() {
        // Only the fragments this activity's manager holds directly are checked, and only the
        // BaseSceneFragment ones are asked; fragments nested in child managers are not reached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseSceneFragment) {
                ((BaseSceneFragment) fragment).requestExchange();
            }
        }
    }

    public void switchToolbar() {
        // Flips between VISIBLE and GONE; an INVISIBLE toolbar counts as hidden and becomes
        // VISIBLE.
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public boolean isToolbarShowing() {
        return toolbar.getVisibility() == View.VISIBLE;
    }

    public AbsNewVideoScene getVideoScene() {
        return videoScene;
    }

    @Override
    public ConfActivity getConfActivity() {
        return this;
    }

    @Override
    public GLRenderer getRenderer() {
        return renderer;
    }
}
