/*
 * Adds only the ActiveVideoUiProxy type to RenderProxy, limited to active-user video views.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;

import us.zoom.proguard.ActiveVideoUiProxy;

/** Drives the active user's video view. */
public class VideoRenderProxy<V extends ZmActiveUserVideoView> extends RenderProxy<V> implements ActiveVideoUiProxy {
    public VideoRenderProxy(String tag) {
        super(tag);
    }
}
