/*
 * Keeps the one running Application in a static field set in onCreate, so code without a Context
 * can reach it. Before onCreate has run, the nullable getters return null and the non-null getter
 * throws.
 */
package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The app; the screens and helpers reach the application context through its statics. */
public class VideoBoxApplication extends Application {
    @Nullable
    private static VideoBoxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Nullable
    public static VideoBoxApplication getInstance() {
        return instance;
    }

    @NonNull
    public static VideoBoxApplication getNonNullInstance() {
        // Fails at once with a clear message instead of letting a null escape when called before
        // the application's onCreate.
        if (instance == null) {
            throw new IllegalStateException("VideoBoxApplication is not created yet");
        }
        return instance;
    }

    @Nullable
    public static Context getGlobalContext() {
        return instance;
    }
}
