// Stand-in for the native conference instance: one meeting held in memory.
package com.belrozo.videobox.conference.module.confinst;

public class ConfInstanceManager {
    private static final ConfInstanceManager instance = new ConfInstanceManager();

    private final ConfHandler confHandler = new ConfHandler();

    public static ConfInstanceManager getInstance() {
        return instance;
    }

    public ConfHandler getConfHandler() {
        return confHandler;
    }
}
