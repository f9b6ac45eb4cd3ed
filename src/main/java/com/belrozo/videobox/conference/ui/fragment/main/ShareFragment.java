/*
 * Hosts a single ZmNewShareView and ties its lifecycle to the fragment's. onViewCreated finds the
 * view and sets it up with the host activity and the view lifecycle owner. onRealPause and
 * onRealResume pause and resume it, and unRegisterUIs releases and then stops it. Each resume also
 * pushes a fixed scene description into the activity-scoped SceneUiViewModel.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.conference.ui.view.share.ZmNewShareView;
import com.belrozo.videobox.conference.viewmodel.ViewModelHelper;
import com.belrozo.videobox.conference.viewmodel.model.SceneUiViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public class ShareFragment extends BaseMainFragment {

    /**
     * Null until onViewCreated runs, which is why the pause, resume and unregister paths check it
     * before use.
     */
    private ZmNewShareView shareView;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.zm_fragment_share_layout, container, false);
    }

    @Override
    protected String getTAG() {
        return "ZmSharePresenterFragment";
    }

    @Override
    protected void initLiveData() {

    }

    @Override
    protected void registerUIs() {

    }

    @Override
    protected void unRegisterUIs() {
        if (shareView != null) {
            shareView.release();
            shareView.stop();
        }
    }

    @Override
    public void onRealPause() {
        super.onRealPause();
        if (shareView != null) {
            shareView.pause();
        }
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
        SceneUiViewModel sceneUiViewModel = (SceneUiViewModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneUiViewModel.class.getName());
        if (sceneUiViewModel != null) {
            // Runs on every resume, so the activity-scoped model is overwritten each time this
            // fragment comes back. The inner constant is 3 here, against 2 in UserShareFragment.
            sceneUiViewModel.setSceneInfo(new ZmSceneUIInfo(2, new ZmMainSceneUIInfo<>(3, null)));
        }

        if (shareView != null) {
            shareView.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareView = view.findViewById(R.id.shareView);
        // The first argument is true here, while UserShareFragment passes false.
        shareView.setup(true, getLifecycleActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this));
    }
}
