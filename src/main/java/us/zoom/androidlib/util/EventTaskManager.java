package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

/**
 * Runs actions on the main thread against its owner while the owner is active, and queues them
 * while it is not; the queue runs, in order, when the owner becomes active again.
 */
public class EventTaskManager {
    private final IUIElement owner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventAction> pending = new ArrayList<>();
    private boolean active = false;

    public EventTaskManager(@NonNull IUIElement owner) {
        this.owner = owner;
    }

    public void push(@NonNull EventAction action) {
        push(action.getName(), action);
    }

    public void push(@NonNull String name, @NonNull final EventAction action) {
        if (active && Looper.myLooper() == Looper.getMainLooper()) {
            action.run(owner);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    action.run(owner);
                } else {
                    pending.add(action);
                }
            }
        });
    }

    /** Like push, but a newer action replaces a queued one of the same name. */
    public void pushLater(@NonNull final String name, @NonNull final EventAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<EventAction> it = pending.iterator();
                while (it.hasNext()) {
                    if (name.equals(it.next().getName())) {
                        it.remove();
                    }
                }
                push(name, action);
            }
        });
    }

    public void setActive(boolean active) {
        this.active = active;
        while (this.active && !pending.isEmpty()) {
            pending.remove(0).run(owner);
        }
    }
}
