/*
 * Keeps two ordered, duplicate-free lists of page render listeners, one for video views and one
 * for share views. The getters hand out copies, so callers can iterate while listeners are added
 * or cleared.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

/** The render listeners of a scene's pages. */
public class RenderListenerManager {
    private final List<VideoRenderListener<?, ?>> videoListeners = new ArrayList<>();
    private final List<ShareRenderListener<?, ?>> shareListeners = new ArrayList<>();

    public void addVideoListener(VideoRenderListener<?, ?> listener) {
        // contains uses equals, so a listener added twice stays once, in its first position.
        if (!videoListeners.contains(listener)) {
            videoListeners.add(listener);
        }
    }

    public void addShareListener(ShareRenderListener<?, ?> listener) {
        if (!shareListeners.contains(listener)) {
            shareListeners.add(listener);
        }
    }

    public List<VideoRenderListener<?, ?>> getVideoListeners() {
        return new ArrayList<>(videoListeners);
    }

    public List<ShareRenderListener<?, ?>> getShareListeners() {
        return new ArrayList<>(shareListeners);
    }

    public void clear() {
        videoListeners.clear();
        shareListeners.clear();
    }
}
