/*
 * Gives main-scene pages a view-bound setup and teardown hook, plus a "real" resume and pause that
 * also follow hidden changes.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMFragment;

/**
 * A page of the meeting's main scene. Its live data and UI hooks follow its view; it really
 * resumes and pauses with the screen while it is not hidden.
 */
public abstract class BaseMainFragment extends ZMFragment {
    /**
     * True only between an onRealResume and its matching onRealPause, so neither hook runs twice
     * in a row.
     */
    private boolean realResumed;

    protected abstract String getTAG();

    protected abstract void initLiveData();

    protected abstract void registerUIs();

    protected abstract void unRegisterUIs();

    /**
     * Live data and UI hooks are set up only once the view exists and are undone in onDestroyView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLiveData();
        registerUIs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page that resumes while hidden waits for onHiddenChanged(false) to really resume.
        if (!isHidden()) {
            realResumed = true;
            onRealResume();
        }
    }

    @Override
    public void onPause() {
        if (realResumed) {
            realResumed = false;
            onRealPause();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // For example, a page that is resumed and then hidden gets onRealPause; shown again while
        // still resumed, it gets onRealResume.
        if (hidden && realResumed) {
            realResumed = false;
            onRealPause();
        } else if (!hidden && isResumed() && !realResumed) {
            realResumed = true;
            onRealResume();
        }
    }

    @Override
    public void onDestroyView() {
        // Subclass hooks are removed before the base tears down the view.
        unRegisterUIs();
        super.onDestroyView();
    }

    protected void onRealResume() {
    }

    protected void onRealPause() {
    }

    /** Shows or hides the meeting screen's toolbar. */
    protected void switchToolbar() {
        if (getActivity() instanceof ConfActivity) {
            ((ConfActivity) getActivity()).switchToolbar();
        }
    }
}
