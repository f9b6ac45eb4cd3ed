package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Hosts one fragment, named by its class, with its arguments. The caller starts it for a result,
 * which the hosted fragment sets on this activity before it finishes it.
 */
public class SimpleActivity extends ZMActivity {
    /** What a hosted fragment tells its host about keys, the keyboard and its window. */
    public interface BackPressListener {
        default boolean shouldShowKeyboard() {
            return false;
        }

        default boolean isFullScreen() {
            return false;
        }

        boolean onSearchRequested();

        void onKeyboardOpen();

        void onKeyboardClosed();

        /** True when the fragment handled the back key itself. */
        default boolean onBackPressed() {
            return false;
        }

        default boolean onOutsideTouched() {
            return false;
        }
    }

    private static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    private static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";

    /**
     * Starts the host from a fragment, which gets the result. The animation type, the
     * full-screen choice and the window flags of the old launcher forms are accepted; this host
     * has one look.
     */
    public static void show(@NonNull Fragment fragment, @NonNull String className, @Nullable Bundle args,
                            int requestCode, int animType, boolean fullScreen, int windowFlags) {
        fragment.startActivityForResult(createIntent(fragment.requireContext(), className, args), requestCode);
    }

    /** Starts the host from an activity, which gets the result. Options as in the fragment form. */
    public static void show(@NonNull ZMActivity activity, int sessionType, @NonNull String className,
                            @Nullable Bundle args, int requestCode, int animType, boolean fullScreen,
                            int windowFlags) {
        activity.startActivityForResult(createIntent(activity, className, args), requestCode);
    }

    @NonNull
    private static Intent createIntent(@NonNull Context context, @NonNull String className,
                                       @Nullable Bundle args) {
        Intent intent = new Intent(context, SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, className);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (className == null) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), className);
        fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, className)
                .commit();
    }

    @Nullable
    public Fragment getFragment() {
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        return className == null ? null : getSupportFragmentManager().findFragmentByTag(className);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragment();
        if (!(fragment instanceof BackPressListener) || !((BackPressListener) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
