package us.zoom.androidlib.data.event;

import androidx.annotation.NonNull;

import us.zoom.androidlib.data.IUIElement;

/** Work queued for a screen; it runs against the screen once the screen is active. */
public abstract class EventAction {
    @NonNull
    private final String name;

    public EventAction() {
        this("");
    }

    public EventAction(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public abstract void run(IUIElement element);
}
