package us.zoom.androidlib.widget.baseadapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import us.zoom.androidlib.widget.baseadapter.BaseQuickAdapter;

/** A click on one of the child views that the adapter registered for its rows. */
public interface OnItemChildClickListener {
    void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
