// Stand-in for the GL renderer of the meeting's video view: holds the surface size and hands it to the scene.
package com.belrozo.videobox.view.video;

public class GLRenderer {
    private boolean initialized;
    private int width;
    private int height;
    private AbsNewVideoScene scene;

    public void setScene(AbsNewVideoScene scene) {
        this.scene = scene;
    }

    /** The surface got a size: the renderer is ready, and the scene learns the size. */
    public void onSurfaceChanged(int width, int height) {
        initialized = true;
        this.width = width;
        this.height = height;
        if (scene != null) {
            scene.onViewSize(this, width, height);
        }
    }

    public void onSurfaceDestroyed() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
