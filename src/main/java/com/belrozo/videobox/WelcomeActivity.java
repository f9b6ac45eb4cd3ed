package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;

/** The launcher: hands on to the chat home when someone is signed in, else to the sign-in screen. */
public class WelcomeActivity extends ZMActivity {
    public static void show(Context context, boolean clearTask, boolean noAnimation) {
        startInNewTask(context, WelcomeActivity.class, clearTask, noAnimation);
    }

    /** Starts an entry screen from any context, the application's included. */
    static void startInNewTask(Context context, Class<?> screen, boolean clearTask, boolean noAnimation) {
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (noAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PTApp.getInstance().isWebSignedOn()) {
            startActivity(new Intent(this, IMActivity.class));
        } else {
            LoginActivity.show(this, false, false);
        }
        finish();
    }
}
