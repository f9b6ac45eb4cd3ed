// Stand-in for the GL renderer behind a render view: keeps what it renders and whether it runs.
package com.belrozo.videobox.view.video;

public class VideoRenderer {
    public enum Type {
        BaseVideo, BaseShare
    }

    private final Type type;
    private boolean running = true;

    public VideoRenderer(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
