package us.zoom.proguard;

import java.util.List;

/** Hears the scene's render events for one view; P is the view's proxy, F the page that owns it. */
public abstract class RenderListener<P, F> {
    private P proxy;
    private F fragment;

    public P getProxy() {
        return proxy;
    }

    public void setProxy(P proxy) {
        this.proxy = proxy;
    }

    public F getFragment() {
        return fragment;
    }

    public void setFragment(F fragment) {
        this.fragment = fragment;
    }

    public void release() {
        proxy = null;
        fragment = null;
    }

    public abstract void onRenderCmd(CmdEvent cmdEvent);

    public abstract void onExchange();

    public abstract void onStart();

    public abstract void onStop(boolean exchanged);

    public abstract void onReset();

    public abstract void onUsersChanged(List<UserRenderInfo> userRenderInfos);
}
