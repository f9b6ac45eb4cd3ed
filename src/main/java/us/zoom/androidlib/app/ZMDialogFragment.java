package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    /** False when there is no fragment manager, its state is saved, or the tag is already shown. */
    public static boolean shouldShow(@Nullable FragmentManager fm, String tag, @Nullable Bundle args) {
        return fm != null && !fm.isStateSaved() && fm.findFragmentByTag(tag) == null;
    }

    @Nullable
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /** A blank dialog, for a screen that has nothing to show. */
    @NonNull
    protected Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }

    /** Type 1 is the manager this fragment was added to; any other type is its child manager. */
    @Nullable
    public FragmentManager getFragmentManagerByType(int type) {
        if (!isAdded()) {
            return null;
        }
        return type == 1 ? getParentFragmentManager() : getChildFragmentManager();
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

    @Override
    public void dismiss() {
        if (getShowsDialog()) {
            super.dismiss();
        } else {
            finishFragment(true);
        }
    }
}
