// Stand-in for the chat engine's local-search callback hub: the screens that listen for its answers.
package com.belrozo.videobox.ptapp;

import java.util.List;

/**
 * Keeps one shared set of contact-search listeners; this stub never calls them back.
 */
public class IMCallbackUI {
    private static final IMCallbackUI instance = new IMCallbackUI();

    private final ListenerHub<IIMCallbackUIListener> listeners = new ListenerHub<>();

    public static IMCallbackUI getInstance() {
        return instance;
    }

    public void addListener(IIMCallbackUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IIMCallbackUIListener listener) {
        listeners.remove(listener);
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
