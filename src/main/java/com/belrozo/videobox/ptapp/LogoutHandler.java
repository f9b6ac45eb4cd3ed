package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

/** Signs the user out through the engine and tells the caller once it is done. */
public class LogoutHandler {
    private static final LogoutHandler instance = new LogoutHandler();

    public interface IListener {
        void afterLogout();
    }

    public static LogoutHandler getInstance() {
        return instance;
    }

    public void startLogout(ZMActivity activity, @Nullable IListener listener) {
        PTApp.getInstance().logout(0, false);
        if (listener != null) {
            listener.afterLogout();
        }
    }
}
