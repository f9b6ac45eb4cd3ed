package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.ui.view.render.ZmBaseRenderView;

import java.util.List;

import us.zoom.proguard.CmdEvent;
import us.zoom.proguard.UserRenderInfo;

/**
 * Drives one render view from the scene's render commands: the user of the last command is
 * rendered while the proxy is bound and not paused.
 */
public class RenderProxy<V extends ZmBaseRenderView> {
    protected final String tag;
    @Nullable
    private V view;
    @Nullable
    private CmdEvent cmdEvent;
    @Nullable
    private LifecycleOwner owner;
    private boolean paused;

    public RenderProxy(String tag) {
        this.tag = tag;
    }

    @Nullable
    public V getView() {
        return view;
    }

    public void setView(@Nullable V view) {
        this.view = view;
    }

    @Nullable
    public CmdEvent getCmdEvent() {
        return cmdEvent;
    }

    public void onCmd(CmdEvent cmdEvent) {
        this.cmdEvent = cmdEvent;
        render();
    }

    private void render() {
        if (view == null || paused || owner == null || cmdEvent == null || cmdEvent.getUserIds().isEmpty()) {
            return;
        }
        view.showUser(cmdEvent.getUserIds().get(0));
        view.startRunning();
    }

    /** The scene swapped its views; the proxy renders the user of its commands either way. */
    public void onExchange() {
    }

    public void onStart() {
        paused = false;
        render();
    }

    /** Whether the proxy's view is the scene's active one; rendering does not depend on it. */
    public void setActive(boolean active) {
    }

    public void reset() {
        cmdEvent = null;
        if (view != null) {
            view.showUser(0);
        }
    }

    /** The users' video status; the view renders the user of the last command whatever it is. */
    public void updateUsers(List<UserRenderInfo> users) {
    }

    /** Renders for this lifecycle from now on. */
    public void bind(FragmentActivity activity, LifecycleOwner owner) {
        this.owner = owner;
        paused = false;
        render();
    }

    public void pause() {
        paused = true;
        if (view != null) {
            view.stopRunning(false);
        }
    }

    public void clear() {
        view = null;
        owner = null;
        cmdEvent = null;
    }

    /** The picture-in-picture window stays visible while its activity pauses, so it renders on. */
    public void setPipMode(boolean pipMode) {
        if (pipMode) {
            paused = false;
            render();
        }
    }
}
