/*
 * Drives two render views, one initialised as BaseVideo and one as BaseShare, plus a
 * ZmNewShareView. Render commands come from the scene's RenderListenerManager. registerUIs gives
 * each render view to its proxy (VideoRenderProxy or ShareRenderProxy) and attaches the static
 * VideoListener and ShareListener, which forward start, stop, exchange, reset and user-list
 * callbacks to those proxies. onRealResume binds the proxies to the activity and view lifecycle
 * owner, onRealPause pauses them and stops the views, and unRegisterUIs clears everything.
 * LiveData observers and touch callbacks all go through the activity-scoped SceneModel, which is
 * looked up again on each use rather than cached.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.ui.view.share.ZmNewShareView;
import com.belrozo.videobox.conference.viewmodel.ViewModelHelper;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.SceneUiViewModel;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.ShareRenderProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.VideoRenderProxy;
import com.belrozo.videobox.conference.viewmodel.model.scene.SceneModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.ActiveVideoUiProxy;
import us.zoom.proguard.CmdEvent;
import us.zoom.proguard.RenderListenerManager;
import us.zoom.proguard.ShareRenderListener;
import us.zoom.proguard.UserRenderInfo;
import us.zoom.proguard.VideoRenderListener;
import us.zoom.videomeetings.R;

public class UserShareFragment extends BaseSceneFragment implements View.OnClickListener {

    private static final String TAG = "ZmUserShareFragment";

    /**
     * Both proxies are created with the fragment's TAG and last as long as the fragment. Views are
     * attached to them in registerUIs and detached by clear() in unRegisterUIs.
     */
    private ShareRenderProxy<ZmUserShareView> shareRenderProxy = new ShareRenderProxy<>(TAG);

    private VideoRenderProxy<ZmActiveUserVideoView> videoRenderProxy = new VideoRenderProxy<>(TAG);


    /**
     * Looked up in onViewCreated. Each of the three stays null if the inflated layout, normal or
     * PiP, lacks its id, so every use is null-checked.
     */
    private ZmActiveUserVideoView videoView;
    private ZmUserShareView shareVideoView;
    private ZmNewShareView shareView;

    /**
     * Swap state, toggled by exchangeScene and pushed into SceneModel.setExchanged. It starts
     * false on each new fragment instance.
     */
    private boolean exchanged = false;


    /**
     * Created once per fragment and reused across register and unregister cycles. registerUIs
     * attaches them to the listener manager and gives them their proxy and the fragment.
     */
    private VideoListener videoListener = new VideoListener();
    private ShareListener shareListener = new ShareListener();

    /**
     * A static nested class, so it holds no implicit reference to the fragment. It reaches the
     * share proxy only through getProxy(), which registerUIs sets, and every callback does nothing
     * when that proxy or its view is absent.
     */
    private static class ShareListener extends ShareRenderListener<ShareRenderProxy<ZmUserShareView>, UserShareFragment> {
        @Override
        public void onRenderCmd(CmdEvent cmdEvent) {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                ZmUserShareView view = proxy.getView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // The view is made visible and re-initialised as a BaseShare renderer before
                    // the command is passed on, because onStop releases and hides it.
                    view.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.BaseShare, true, true);
                    proxy.onCmd(cmdEvent);
                }
            }
        }

        @Override
        public void onExchange() {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                proxy.onExchange();
            }

        }

        @Override
        public void onStart() {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                proxy.onStart();
            }
        }

        @Override
        public void onStop(boolean exchanged) {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                ZmUserShareView view = proxy.getView();
                if (view != null) {
                    // The active flag comes from the callback parameter, not from the fragment
                    // field; the static class cannot see the fragment's exchanged field.
                    proxy.setActive(exchanged);
                    view.release();
                    view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReset() {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                proxy.reset();
            }
        }

        @Override
        public void onUsersChanged(List<UserRenderInfo> userRenderInfos) {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                proxy.updateUsers(userRenderInfos);
            }
        }


        @Override
        public long getRenderInfo() {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                return proxy.getRenderInfo();
            }
            // Without a proxy, 0 is reported as the render info. transformTouchPoint and canScroll
            // likewise fall back to null and false.
            return 0;
        }

        @Override
        public Point transformTouchPoint(Point touchPoint) {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                ZmUserShareView shareView = proxy.getView();
                if (shareView != null) {
                    return shareView.transformTouchPoint(touchPoint);
                }
            }
            return null;
        }

        @Override
        public boolean canScroll(float distanceX, float distanceY) {
            ShareRenderProxy<ZmUserShareView> proxy = getProxy();
            if (proxy != null) {
                ZmUserShareView shareView = proxy.getView();
                if (shareView != null) {
                    return shareView.canScroll(distanceX, distanceY);
                }
            }
            return false;
        }
    }

    /**
     * Mirrors ShareListener for the BaseVideo view. Some callbacks hold the proxy only as
     * ActiveVideoUiProxy, which is enough for onExchange, onStart, getCmdEvent and updateUsers.
     * Unlike ShareListener, it adds getCmdEvent and has no touch-point or scroll handling.
     */
    private static class VideoListener extends VideoRenderListener<VideoRenderProxy<ZmActiveUserVideoView>, UserShareFragment> {
        @Override
        public void onRenderCmd(CmdEvent cmdEvent) {
            VideoRenderProxy<ZmActiveUserVideoView> proxy = getProxy();
            if (proxy != null) {
                ZmActiveUserVideoView view = proxy.getView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // Same re-initialisation as in ShareListener, but with the BaseVideo renderer
                    // type.
                    view.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.BaseVideo, true, true);
                    proxy.onCmd(cmdEvent);
                }
            }
        }

        @Override
        public void onExchange() {
            ActiveVideoUiProxy proxy = getProxy();
            if (proxy != null) {
                proxy.onExchange();
            }

        }

        @Override
        public void onStart() {
            ActiveVideoUiProxy proxy = getProxy();
            if (proxy != null) {
                proxy.onStart();
            }
        }

        @Override
        public CmdEvent getCmdEvent() {
            ActiveVideoUiProxy proxy = getProxy();
            // Returns null when no proxy is attached.
            return (proxy != null) ? proxy.getCmdEvent() : null;
        }

        @Override
        public void onStop(boolean exchanged) {
            VideoRenderProxy<ZmActiveUserVideoView> proxy = getProxy();
            if (proxy != null) {
                ZmActiveUserVideoView view = proxy.getView();
                if (view != null) {
                    proxy.setActive(exchanged);
                    view.release();
                    view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReset() {
            VideoRenderProxy<ZmActiveUserVideoView> proxy = getProxy();
            if (proxy != null) {
                proxy.reset();
            }
        }

        @Override
        public void onUsersChanged(List<UserRenderInfo> userRenderInfos) {
            ActiveVideoUiProxy proxy = getProxy();
            if (proxy != null) {
                proxy.updateUsers(userRenderInfos);
            }
        }
    }


    /**
     * Builds one observer per conference LiveData type and registers the whole map at once through
     * the inherited mAddOrRemoveConfLiveDataImpl, with the activity and the fragment's view
     * lifecycle owner.
     */
    private void registerStatusObservers() {
        HashMap<ZmConfLiveDataType, Observer> map = new HashMap<>();
        map.put(ZmConfLiveDataType.UPDATE_UI_STATUS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                if (sceneModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPDATE_UI_STATUS");
                    return;
                }
                sceneModel.refreshUi();
            }
        });

        map.put(ZmConfLiveDataType.AUTO_MY_START_VIDEO, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Unlike UPDATE_UI_STATUS, a null value is rejected before the refresh.
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
                    return;
                }

                SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                if (sceneModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
                    return;
                }
                sceneModel.refreshUi();
            }
        });

        map.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<CmdEvent>() {
            @Override
            public void onChanged(CmdEvent cmdEvent) {
                if (cmdEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ACTIVE_VIDEO_CHANGED");
                    return;
                }
                SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                // A missing SceneModel is skipped quietly here, whereas the other observers report
                // it through ZmExceptionDumpUtils.
                if (sceneModel != null) {
                    sceneModel.refreshUi();
                }
            }
        });

        map.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(UserUiEvent userUiEvent) {
                if (userUiEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                if (sceneModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                // Only the event list is passed on; the UserUiEvent wrapper itself is not kept.
                sceneModel.onUserUiEvents(userUiEvent.getEvents());
            }
        });

        mAddOrRemoveConfLiveDataImpl.addConfLiveDataObservers(getLifecycleActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), map);
    }


    /**
     * These observers are keyed by integer command id in a SparseArray and go through
     * addConfCmdObservers, separate from the LiveData map built in registerStatusObservers.
     */
    private void registerDataSizeObserver() {
        SparseArray<Observer> observerSparseArray = new SparseArray<>();
        // 11: video data size changed command
        observerSparseArray.put(11, new Observer<CmdEvent>() {
            @Override
            public void onChanged(CmdEvent cmdEvent) {
                ZMLog.d(TAG, "onChanged() called with: value = [" + cmdEvent + "]");
                if (cmdEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
                    return;
                }
                SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                if (sceneModel != null) {
                    // Only a non-null command triggers this; a missing SceneModel drops it without
                    // a report.
                    sceneModel.onDataSizeChanged();
                }
            }
        });
        mAddOrRemoveConfLiveDataImpl.addConfCmdObservers(getLifecycleActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), observerSparseArray);
    }


    /**
     * An empty Bundle is attached, so getArguments() returns a bundle rather than null.
     */
    public static UserShareFragment newInstance() {
        Bundle args = new Bundle();
        UserShareFragment fragment = new UserShareFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean canExchange() {
        // Reports that this scene supports swapping, which exchangeScene carries out.
        return true;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void exchangeScene() {
        ZMLog.d(TAG, "exchangeScene: ");
        // Each call flips the flag: false becomes true on the first call and goes back to false on
        // the second. If SceneModel is missing, the flag still flips locally but the model never
        // receives it.
        exchanged = !exchanged;
        SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
        if (sceneModel != null) {
            sceneModel.setExchanged(exchanged);
            // renderProxy is an inherited field. It is paused first and then bound again, so it
            // picks up the swapped state. If the activity is gone at that point, it stays paused
            // and is not rebound.
            renderProxy.pause();
            FragmentActivity activity = getLifecycleActivity();
            if (activity == null) {
                ZmExceptionDumpUtils.throwNullPointException("onClick");
                return;
            }
            renderProxy.bind(activity, getViewLifecycleOwner());
        }
    }

    @Override
    protected void refreshUi() {
        SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
        if (sceneModel != null) {
            sceneModel.refreshUi();
        }
    }

    @Override
    protected void initLiveData() {
        registerStatusObservers();
        registerDataSizeObserver();
    }

    @Override
    public void onClick(View v) {
        // The identity checks limit this to the two render views: a click on either toggles the
        // toolbar, and other views are ignored.
        if (v == videoView || v == shareVideoView) {
            switchToolbar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by the host activity's type, so the PiP activity gets its own
        // layout. The ids looked up in onViewCreated are searched in whichever layout was chosen,
        // and any that are missing leave their fields null.
        return inflater.inflate(getLifecycleActivity() instanceof ZmConfPipActivity ? R.layout.zm_fragment_active_user_share_layout_for_pip : R.layout.zm_fragment_active_user_share_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // shareView is released and stopped here, while the two render views are released in
        // unRegisterUIs. SceneModel is told once the share view is done.
        super.onDestroyView();
        if (shareView != null) {
            shareView.release();
            shareView.stop();
        }

        SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
        if (sceneModel != null) {
            sceneModel.onViewDestroyed();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        ZMLog.d(TAG, "onPictureInPictureModeChanged isInPictureInPictureMode=" + isInPictureInPictureMode);
        if (shareView != null) {
            shareView.onPipModeChanged();
        }
        // Both proxies receive the flag even when shareView is null.
        videoRenderProxy.setPipMode(isInPictureInPictureMode);
        shareRenderProxy.setPipMode(isInPictureInPictureMode);
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        if (shareView != null) {
            shareView.pause();
        }
        // The proxies are paused before the views are stopped, and stopRunning gets false for both
        // views.
        shareRenderProxy.pause();
        videoRenderProxy.pause();
        if (videoView != null) {
            videoView.stopRunning(false);
        }

        if (shareVideoView != null) {
            shareVideoView.stopRunning(false);
        }
    }

    @Override
    public void onRealResume() {
        // Unlike in the pause path, super.onRealResume runs last, after both proxies are bound, so
        // the base-class resume work happens with the proxies already attached.
        if (shareView != null) {
            shareView.resume();
        }
        SceneUiViewModel sceneUiViewModel = (SceneUiViewModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneUiViewModel.class.getName());
        if (sceneUiViewModel != null) {
            // The inner scene constant is 2 here, against 3 in ShareFragment.
            sceneUiViewModel.setSceneInfo(new ZmSceneUIInfo(2, new ZmMainSceneUIInfo<>(2, null)));
        }

        FragmentActivity fragmentActivity = getLifecycleActivity();
        // Without an activity, neither proxy is bound, and super.onRealResume is skipped too
        // because the early return comes before it.
        if (fragmentActivity == null) {
            ZmExceptionDumpUtils.throwNullPointException("onResumeView");
            return;
        }
        shareRenderProxy.bind(fragmentActivity, getViewLifecycleOwner());
        videoRenderProxy.bind(fragmentActivity, getViewLifecycleOwner());
        super.onRealResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        videoView = view.findViewById(R.id.videoView);
        shareVideoView = view.findViewById(R.id.shareVideoView);
        shareView = view.findViewById(R.id.shareView);
        // The views are found before calling super, so any base-class code reached from
        // super.onViewCreated sees them set rather than null.
        super.onViewCreated(view, savedInstanceState);

        if (shareVideoView != null) {
            shareVideoView.setOnClickListener(new ZmUserShareView.IOnClickListener() {
                @Override
                public boolean onClick(float x, float y) {
                    SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                    if (sceneModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onClick");
                        return false;
                    }
                    // SceneModel gets the tap first. Only when it does not handle the tap is the
                    // toolbar toggled, and then false is returned; a handled tap returns true.
                    if (!sceneModel.handleClick(x, y)) {
                        switchToolbar();
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onDoubleClick(float x, float y) {
                    SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                    if (sceneModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onDoubleClick");
                        return false;
                    }
                    // Double-click, double-drag and long-press go straight to SceneModel, and its
                    // result is returned; a missing model makes each return false.
                    return sceneModel.handleDoubleClick(x, y);
                }

                @Override
                public boolean onDoubleDragging(float x, float y, float preX, float preY) {
                    SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                    if (sceneModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onDoubleDragging");
                        return false;
                    }
                    return sceneModel.handleDoubleDragging(x, y, preX, preY);
                }

                @Override
                public boolean onLongClick(float x, float y) {
                    SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
                    if (sceneModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onLongClick");
                        return false;
                    }
                    return sceneModel.handleLongClick(x, y);
                }
            });
        }

        if (videoView != null) {
            videoView.setOnClickListener(new ZmActiveUserVideoView.IOnClickListener() {
                @Override
                public boolean onClick(float x, float y) {
                    // Any tap on the video view toggles the toolbar and is reported as consumed,
                    // without consulting SceneModel.
                    switchToolbar();
                    return true;
                }
            });
        }
        if (shareView != null) {
            // false is passed as the first argument, where ShareFragment passes true.
            shareView.setup(false, getLifecycleActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this));
        }
    }

    @Override
    protected void registerUIs() {
        super.registerUIs();
        // Each view is initialised with its renderer type before being handed to its proxy. The
        // fragment also becomes the view's View.OnClickListener, handled by onClick.
        if (videoView != null) {
            videoView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.BaseVideo, true, true);
            videoView.setOnClickListener(this);
            videoRenderProxy.setView(videoView);
        }
        if (shareVideoView != null) {
            shareVideoView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.BaseShare, true, true);
            shareVideoView.setOnClickListener(this);
            shareRenderProxy.setView(shareVideoView);
        }
        SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
        if (sceneModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("registerUIs");
            return;
        }
        RenderListenerManager renderListenerManager = sceneModel.getRenderListenerManager();
        // baseVideoListener, inherited from the base class, is attached only when SceneModel
        // reports video; this fragment's own two listeners are attached in every case.
        if (sceneModel.hasVideo()) {
            renderListenerManager.addVideoListener(baseVideoListener);
        }
        renderListenerManager.addVideoListener(videoListener);
        renderListenerManager.addShareListener(shareListener);
        // The proxies and the fragment are set on the listeners after the listeners join the
        // manager. Each callback checks getProxy() for null before use.
        videoListener.setProxy(videoRenderProxy);
        videoListener.setFragment(this);
        shareListener.setProxy(shareRenderProxy);
        shareListener.setFragment(this);
    }

    @Override
    protected void unRegisterUIs() {
        super.unRegisterUIs();
        ZMLog.d(getTAG(), "unRegisterUIs");
        // The proxies are cleared and the views released before the manager is cleared, and the
        // listeners are released last. If SceneModel is missing, the method returns before
        // clearing the manager or releasing the listeners.
        videoRenderProxy.clear();
        shareRenderProxy.clear();
        if (videoView != null) {
            videoView.release();
        }

        if (shareVideoView != null) {
            shareVideoView.release();
        }

        SceneModel sceneModel = (SceneModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), SceneModel.class.getName());
        if (sceneModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("unRegisterUIs");
            return;
        }

        sceneModel.getRenderListenerManager().clear();

        videoListener.release();
        shareListener.release();
    }
}
