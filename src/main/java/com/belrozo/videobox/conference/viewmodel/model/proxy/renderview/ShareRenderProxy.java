package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;

import us.zoom.proguard.CmdEvent;

/** Drives a share view. */
public class ShareRenderProxy<V extends ZmUserShareView> extends RenderProxy<V> {
    public ShareRenderProxy(String tag) {
        super(tag);
    }

    /** The user whose share is rendered, or 0. */
    public long getRenderInfo() {
        CmdEvent cmdEvent = getCmdEvent();
        return cmdEvent == null || cmdEvent.getUserIds().isEmpty() ? 0 : cmdEvent.getUserIds().get(0);
    }
}
