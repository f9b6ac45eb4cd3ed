// Stand-in for the native renderer's unit interface: one drawable rectangle of the GL view.
package com.belrozo.videobox.confapp;

public interface IRendererUnit {
    void onIdle();

    void pause();

    void resume();

    void onDestroy();

    void onGLViewSizeChanged(int width, int height);
}
