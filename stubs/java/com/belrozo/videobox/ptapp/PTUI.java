// Stand-in for the native engine's listener hub behind PTUI: delivers the engine's events on the main looper.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PTUI {
    /** The web sign-in finished; lParam is 0 on success, else the error code. */
    public static final int PT_EVENT_ON_WEB_LOGIN = 0;
    /** The user was signed out. */
    public static final int PT_EVENT_ON_LOGOUT = 67;

    private static final PTUI instance = new PTUI();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IPTUIListener> ptuiListeners = new ArrayList<>();
    private final List<ICheckVanityUrlListener> vanityUrlListeners = new ArrayList<>();

    public interface IPTUIListener {
        void onPTAppEvent(int eventType, long lParam);
    }

    public static class SimplePTUIListener implements IPTUIListener {
        @Override
        public void onPTAppEvent(int eventType, long lParam) {
        }
    }

    public interface ICheckVanityUrlListener {
        void onCheckyVanityUrl(boolean isValid, int errorType);
    }

    public static PTUI getInstance() {
        return instance;
    }

    public void addPTUIListener(IPTUIListener listener) {
        if (listener != null && !ptuiListeners.contains(listener)) {
            ptuiListeners.add(listener);
        }
    }

    public void removePTUIListener(IPTUIListener listener) {
        ptuiListeners.remove(listener);
    }

    public void addCheckVanityUrlListener(ICheckVanityUrlListener listener) {
        if (listener != null && !vanityUrlListeners.contains(listener)) {
            vanityUrlListeners.add(listener);
        }
    }

    public void removeCheckVanityUrlListener(ICheckVanityUrlListener listener) {
        vanityUrlListeners.remove(listener);
    }

    /** Posts an engine event to the listeners registered when it is delivered. */
    void dispatchPTAppEvent(final int eventType, final long lParam) {
        handler.post(() -> {
            for (IPTUIListener listener : new ArrayList<>(ptuiListeners)) {
                listener.onPTAppEvent(eventType, lParam);
            }
        });
    }

    void dispatchCheckVanityUrl(final boolean isValid, final int errorType) {
        handler.post(() -> {
            for (ICheckVanityUrlListener listener : new ArrayList<>(vanityUrlListeners)) {
                listener.onCheckyVanityUrl(isValid, errorType);
            }
        });
    }
}
