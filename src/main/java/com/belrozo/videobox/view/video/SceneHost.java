package com.belrozo.videobox.view.video;

import com.belrozo.videobox.ConfActivity;

/** What hosts a video scene: the meeting screen and the renderer of its video view. */
public interface SceneHost {
    ConfActivity getConfActivity();

    GLRenderer getRenderer();
}
