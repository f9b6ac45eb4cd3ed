package com.belrozo.videobox.fragment.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

/**
 * A tablet pane that shows one screen after another in place: {@link #showChild} puts a screen
 * over the current one, {@link #closeChild} goes back to the one before.
 */
public class TabletFragmentHost extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.tabletHostContent);
        return content;
    }

    /** Shows the screen in this pane; one of the same class already shown keeps its place. */
    public void showChild(@NonNull Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        String tag = fragment.getClass().getName();
        if (fm.findFragmentByTag(tag) != null) {
            return;
        }
        fm.beginTransaction().add(R.id.tabletHostContent, fragment, tag).addToBackStack(tag).commit();
        fm.executePendingTransactions();
    }

    /** Closes the top screen of this pane. */
    public void closeChild(boolean animate) {
        getChildFragmentManager().popBackStack();
    }
}
