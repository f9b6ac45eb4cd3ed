package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.fragment.main.BaseSceneFragment;
import com.belrozo.videobox.view.video.AbsNewVideoScene;
import com.belrozo.videobox.view.video.GLRenderer;
import com.belrozo.videobox.view.video.GalleryVideoScene;
import com.belrozo.videobox.view.video.SceneHost;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The meeting screen: the video scene drawn in its video view, main-scene pages over it, and a
 * toolbar that taps show and hide.
 */
public class ConfActivity extends ZMActivity implements SceneHost {
    private final GLRenderer renderer = new GLRenderer();
    private AbsNewVideoScene videoScene;
    private View toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_conf_main_screen);
        toolbar = findViewById(R.id.panelToolbar);
        findViewById(R.id.btnSwitchScene).setOnClickListener(v -> exchangeScenes());
        videoScene = new GalleryVideoScene(this);
        renderer.setScene(videoScene);
        View videoView = findViewById(R.id.glVideoView);
        videoView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                renderer.onSurfaceChanged(right - left, bottom - top);
            }
        });
        videoView.setOnTouchListener((v, event) -> videoScene.dispatchTouchEvent(event));
        VideoSessionMgr videoMgr = ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null) {
            videoMgr.addListener(videoScene);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoScene.resumeScene();
        videoScene.start();
    }

    @Override
    protected void onPause() {
        videoScene.pauseScene();
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        startActivity(new Intent(this, ZmConfPipActivity.class));
    }

    @Override
    protected void onDestroy() {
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
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseSceneFragment) {
                ((BaseSceneFragment) fragment).requestExchange();
            }
        }
    }

    public void switchToolbar() {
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
