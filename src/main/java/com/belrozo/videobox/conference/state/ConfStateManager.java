package com.belrozo.videobox.conference.state;

import android.os.Handler;
import android.os.Looper;

import us.zoom.proguard.UICommand;
import us.zoom.proguard.UiCommandRegistry;

/** The meeting's state hub; its event dispatcher hands conference UI commands to the screens. */
public class ConfStateManager {
    private static final ConfStateManager INSTANCE = new ConfStateManager();

    private final EventDispatcher eventDispatcher = new EventDispatcher();

    public static ConfStateManager getInstance() {
        return INSTANCE;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /** Delivers events on the main thread, after the poster returns. */
    public static class EventDispatcher {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void post(Object event) {
            if (event instanceof UICommand) {
                mainHandler.post(() -> UiCommandRegistry.dispatchUICommand((UICommand<?>) event));
            }
        }
    }
}
