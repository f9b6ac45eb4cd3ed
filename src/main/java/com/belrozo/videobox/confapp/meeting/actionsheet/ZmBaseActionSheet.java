package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMFragment;
import us.zoom.videomeetings.R;

/**
 * A sheet of actions laid over the bottom of its activity's content. Subclasses fill
 * {@link #mMenuAdapter} in {@link #initDataSet()}; their layout holds a RecyclerView
 * {@code menuList}. A tapped row goes to {@link #onItemClick}, which by default runs the row's
 * action and closes the sheet when the action says so.
 */
public abstract class ZmBaseActionSheet<T extends ZmBaseActionSheetAdapter.Item> extends ZMFragment
        implements ZmBaseActionSheetAdapter.OnItemClickListener {
    @Nullable
    protected ZmBaseActionSheetAdapter<T> mMenuAdapter;

    /** False when there is no manager, its state is saved, or a sheet is shown under the tag. */
    public static boolean shouldShow(@Nullable FragmentManager fm, String tag, @Nullable Bundle args) {
        return ZMDialogFragment.shouldShow(fm, tag, args);
    }

    protected abstract void initDataSet();

    @LayoutRes
    protected abstract int onGetlayout();

    protected abstract void setData(@NonNull Context context);

    /** Runs the row's action; true when the sheet should close. */
    public abstract boolean onActionClick(T item);

    /** Shows the sheet over the activity's content at once. */
    public void showNow(@NonNull FragmentManager fm, String tag) {
        fm.beginTransaction().add(android.R.id.content, this, tag).commitNow();
    }

    public void dismiss() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(onGetlayout(), container, false);
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataSet();
        RecyclerView list = view.findViewById(R.id.menuList);
        if (list != null && mMenuAdapter != null) {
            list.setLayoutManager(new LinearLayoutManager(view.getContext()));
            list.setAdapter(mMenuAdapter);
            mMenuAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        T item = mMenuAdapter == null ? null : mMenuAdapter.getDataAtPosition(position);
        if (item != null && onActionClick(item)) {
            dismiss();
        }
    }
}
