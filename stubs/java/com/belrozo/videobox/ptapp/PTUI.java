// Stand-in for the native engine's listener hub behind PTUI: delivers the engine's events on the main looper.
package com.belrozo.videobox.ptapp;

public class PTUI {
    /** The web sign-in finished; lParam is 0 on success, else the error code. */
    public static final int PT_EVENT_ON_WEB_LOGIN = 0;
    /** The user was signed out. */
    public static final int PT_EVENT_ON_LOGOUT = 67;

    private static final PTUI instance = new PTUI();

    private final ListenerHub<IPTUIListener> ptuiListeners = new ListenerHub<>();
    private final ListenerHub<ICheckVanityUrlListener> vanityUrlListeners = new ListenerHub<>();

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
        ptuiListeners.add(listener);
    }

    public void removePTUIListener(IPTUIListener listener) {
        ptuiListeners.remove(listener);
    }

    public void addCheckVanityUrlListener(ICheckVanityUrlListener listener) {
        vanityUrlListeners.add(listener);
    }

    public void removeCheckVanityUrlListener(ICheckVanityUrlListener listener) {
        vanityUrlListeners.remove(listener);
    }

    /** Posts an engine event to the listeners registered when it is delivered. */
    void dispatchPTAppEvent(final int eventType, final long lParam) {
        ptuiListeners.post(listener -> listener.onPTAppEvent(eventType, lParam));
    }

    void dispatchCheckVanityUrl(final boolean isValid, final int errorType) {
        vanityUrlListeners.post(listener -> listener.onCheckyVanityUrl(isValid, errorType));
    }
}
