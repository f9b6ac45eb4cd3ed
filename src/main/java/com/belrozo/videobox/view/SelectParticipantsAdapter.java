package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/** Rows of a participant choice: subclasses load the meeting's users and show those the filter lets through. */
public abstract class SelectParticipantsAdapter extends BaseAdapter {
    @NonNull
    protected final Context mContext;
    @NonNull
    protected String mFilter = "";

    public SelectParticipantsAdapter(@NonNull Context context) {
        mContext = context;
    }

    /** Loads the participants again and applies the filter. */
    public abstract void reloadAll();

    /** Keeps the rows whose name holds the text, ignoring case; "" keeps all. */
    public void setFilter(@Nullable String filter) {
        mFilter = filter == null ? "" : filter.trim().toLowerCase(Locale.getDefault());
        reloadAll();
    }

    protected boolean matchesFilter(@NonNull String name) {
        return name.toLowerCase(Locale.getDefault()).contains(mFilter);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
