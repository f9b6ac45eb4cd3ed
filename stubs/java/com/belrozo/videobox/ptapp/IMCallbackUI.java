// Stand-in for the chat engine's local-search callback hub: delivers answers on the main looper.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IMCallbackUI {
    private static final IMCallbackUI instance = new IMCallbackUI();

    private final List<IIMCallbackUIListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static IMCallbackUI getInstance() {
        return instance;
    }

    public void addListener(IIMCallbackUIListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IIMCallbackUIListener listener) {
        listeners.remove(listener);
    }

    /** Posts the contacts a local search for the key found. */
    public void postLocalSearchContactResponse(final String key, final List<String> jids) {
        handler.post(() -> {
            for (IIMCallbackUIListener l : new ArrayList<>(listeners)) {
                l.Indicate_LocalSearchContactResponse(key, jids);
            }
        });
    }

    public interface IIMCallbackUIListener {
        void Indicate_LocalSearchContactResponse(String key, List<String> jids);
    }

    public static class SimpleIMCallbackUIListener implements IIMCallbackUIListener {
        @Override
        public void Indicate_LocalSearchContactResponse(String key, List<String> jids) {
        }
    }
}
