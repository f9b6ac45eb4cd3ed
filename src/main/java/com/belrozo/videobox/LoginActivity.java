package com.belrozo.videobox;

import android.content.Context;

import us.zoom.androidlib.app.ZMActivity;

/** The sign-in screen. */
public class LoginActivity extends ZMActivity {
    public static void show(Context context, boolean clearTask, boolean noAnimation) {
        WelcomeActivity.startInNewTask(context, LoginActivity.class, clearTask, noAnimation);
    }
}
