package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.util.EventTaskManager;

/**
 * Base of the app's dialogs and of the screens that a host activity embeds. Shown as a dialog it
 * closes like one; embedded (not a dialog) it closes by finishing its host, which keeps a result
 * already set.
 */
public class ZMDialogFragment extends DialogFragment implements IUIElement {
    /** Argument naming the key under which {@link #onFragmentResult} hands the result on. */
    public static final String ARG_RESULT_KEY = "fragment_result_key";

    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    /** False when there is no fragment manager, its state is saved, or the tag is already shown. */
    public static boolean shouldShow(@Nullable FragmentManager fm, String tag, @Nullable Bundle args) {
        return fm != null && !fm.isStateSaved() && fm.findFragmentByTag(tag) == null;
    }

    /** Dismisses the dialog shown under the tag; false when none is. */
    public static boolean dismiss(@Nullable FragmentManager fm, String tag) {
        Fragment fragment = fm == null ? null : fm.findFragmentByTag(tag);
        if (!(fragment instanceof DialogFragment)) {
            return false;
        }
        ((DialogFragment) fragment).dismissAllowingStateLoss();
        return true;
    }

    @Nullable
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /** A blank dialog that closes as soon as it shows, for a screen that has nothing to show. */
    @NonNull
    protected Dialog createEmptyDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.setOnShowListener(shown -> dismissAllowingStateLoss());
        return dialog;
    }

    /** True while the dialog is on screen or, embedded, while the fragment is visible. */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.isShowing() : isVisible();
    }

    @Nullable
    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    @NonNull
    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }

    /** PERMISSION_GRANTED or PERMISSION_DENIED; denied while detached. */
    public int checkSelfPermission(@NonNull String permission) {
        Context context = getContext();
        return context == null ? PackageManager.PERMISSION_DENIED : ContextCompat.checkSelfPermission(context, permission);
    }

    /** Asks for the permissions; the answer comes to onRequestPermissionsResult. */
    public void zm_requestPermissions(@NonNull String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        eventTaskManager.setActive(false);
        super.onPause();
    }

    /**
     * Closes this screen. It never calls the overridable {@link #dismiss()}, which several screens
     * override to call this.
     */
    public void finishFragment(boolean animate) {
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
            if (!animate) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /** Closes this screen; the number is the animation kind. A result already set is kept. */
    public void finishFragment(int animType) {
        finishFragment(true);
    }

    /**
     * Closes this screen with a result: embedded, the host activity returns it; shown as a dialog,
     * its target fragment gets it.
     */
    public void finishFragment(int resultCode, @Nullable Intent data) {
        FragmentActivity activity = getActivity();
        if (getShowsDialog()) {
            Fragment target = getTargetFragment();
            if (target != null) {
                target.onActivityResult(getTargetRequestCode(), resultCode, data);
            }
        } else if (activity != null) {
            activity.setResult(resultCode, data);
        }
        finishFragment(true);
    }

    /** Closes this screen once the current message is handled. */
    public void postDismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismiss();
                }
            }
        });
    }

    /** 1: the manager that holds this fragment; otherwise its child manager. Null when detached. */
    @Nullable
    public FragmentManager getFragmentManagerByType(int type) {
        if (!isAdded()) {
            return null;
        }
        return type == 1 ? getParentFragmentManager() : getChildFragmentManager();
    }

    /**
     * Hands a result on to whoever listens on the holding manager, under the key that the
     * arguments name ({@link #ARG_RESULT_KEY}, else this class's name).
     */
    public void onFragmentResult(@Nullable Bundle result) {
        FragmentManager fm = getFragmentManagerByType(1);
        if (result == null || fm == null) {
            return;
        }
        String key = result.getString(ARG_RESULT_KEY);
        fm.setFragmentResult(key != null ? key : getClass().getName(), result);
    }

    @Override
    public void dismiss() {
        if (getShowsDialog()) {
            super.dismiss();
        } else {
            finishFragment(true);
        }
    }
}
