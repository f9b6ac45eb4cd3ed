// Stand-in helper: the listeners of one of the engine's callback hubs.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Listeners, each added once; an event reaches those registered when it is delivered. */
public class ListenerHub<L> {
    private final List<L> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(@Nullable L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(@Nullable L listener) {
        listeners.remove(listener);
    }

    /** Calls the event on each listener now. */
    public void deliver(@NonNull Consumer<L> event) {
        for (L listener : new ArrayList<>(listeners)) {
            event.accept(listener);
        }
    }

    /** Delivers the event on the main looper. */
    public void post(@NonNull Consumer<L> event) {
        handler.post(() -> deliver(event));
    }
}
