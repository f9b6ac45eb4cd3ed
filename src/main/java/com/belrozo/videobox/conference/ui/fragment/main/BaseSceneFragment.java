/*
 * Ties a video render proxy to a page's lifecycle. registerUIs hands the proxy and page to
 * baseVideoListener, which forwards the scene's render callbacks to the proxy. A real resume binds
 * the proxy to the view lifecycle and refreshes the UI, a real pause stops the view, and
 * destroying the view clears the observers, the proxy and the listener.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.VideoRenderProxy;

import java.util.List;

import us.zoom.proguard.CmdEvent;
import us.zoom.proguard.UserRenderInfo;
import us.zoom.proguard.VideoRenderListener;

/**
 * A main-scene page that renders video. Its base proxy follows the scene's active video through
 * baseVideoListener; a page that can exchange its views does so on request.
 */
public abstract class BaseSceneFragment extends BaseMainFragment {
    protected final VideoRenderProxy<ZmActiveUserVideoView> renderProxy = new VideoRenderProxy<>("BaseSceneFragment");
    protected final VideoRenderListener<VideoRenderProxy<ZmActiveUserVideoView>, BaseSceneFragment> baseVideoListener = new BaseVideoListener();
    /**
     * Observers that subclasses add through this helper are all removed in unRegisterUIs.
     */
    protected final CmdLiveDataHelper mAddOrRemoveConfLiveDataImpl = new CmdLiveDataHelper();

    protected abstract boolean canExchange();

    protected abstract void exchangeScene();

    protected abstract void refreshUi();

    /** Swaps the page's views when it can. */
    public void requestExchange() {
        if (canExchange()) {
            exchangeScene();
        }
    }

    @Override
    protected void registerUIs() {
        baseVideoListener.setProxy(renderProxy);
        baseVideoListener.setFragment(this);
    }

    @Override
    protected void unRegisterUIs() {
        // Observers go first, so no posted value reaches the page after its proxy has dropped its
        // view, owner and last command.
        mAddOrRemoveConfLiveDataImpl.removeObservers();
        renderProxy.clear();
        baseVideoListener.release();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // With no activity the proxy stays unbound, but refreshUi still runs.
            renderProxy.bind(activity, getViewLifecycleOwner());
        }
        refreshUi();
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        // Stops the view from running but keeps its user, so the next bind can render again.
        renderProxy.pause();
    }

    /**
     * Each callback does nothing while the listener has no proxy.
     */
    private static class BaseVideoListener extends VideoRenderListener<VideoRenderProxy<ZmActiveUserVideoView>, BaseSceneFragment> {
        @Override
        public void onRenderCmd(CmdEvent cmdEvent) {
            if (getProxy() != null) {
                getProxy().onCmd(cmdEvent);
            }
        }

        @Override
        public void onExchange() {
            if (getProxy() != null) {
                getProxy().onExchange();
            }
        }

        @Override
        public void onStart() {
            if (getProxy() != null) {
                getProxy().onStart();
            }
        }

        /**
         * Stopping maps to setActive with the scene's exchange flag, so the view takes its own
         * place or the other view's place.
         */
        @Override
        public void onStop(boolean exchanged) {
            if (getProxy() != null) {
                getProxy().setActive(exchanged);
            }
        }

        @Override
        public void onReset() {
            if (getProxy() != null) {
                getProxy().reset();
            }
        }

        @Override
        public void onUsersChanged(List<UserRenderInfo> userRenderInfos) {
            if (getProxy() != null) {
                getProxy().updateUsers(userRenderInfos);
            }
        }

        /**
         * Null when there is no proxy, or when no command has arrived yet.
         */
        @Override
        public CmdEvent getCmdEvent() {
            return getProxy() != null ? getProxy().getCmdEvent() : null;
        }
    }
}
