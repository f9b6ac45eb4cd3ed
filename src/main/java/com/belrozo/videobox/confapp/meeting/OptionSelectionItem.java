/*
 * Holds two string lists, the offered options and the picked ones, which subclasses parcel and may
 * switch to single choice. A null list given to a constructor becomes an empty one, so neither
 * getter returns null.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/** A meeting option picked from a list: what the account offers and what is picked. */
public abstract class OptionSelectionItem implements Parcelable {
    private final ArrayList<String> options;
    private final ArrayList<String> selected;

    protected OptionSelectionItem(@Nullable ArrayList<String> options, @Nullable ArrayList<String> selected) {
        this.options = options == null ? new ArrayList<>() : options;
        this.selected = selected == null ? new ArrayList<>() : selected;
    }

    protected OptionSelectionItem(Parcel in) {
        // Reads the lists in the order writeToParcel writes them, options first and then selected.
        this(in.createStringArrayList(), in.createStringArrayList());
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public ArrayList<String> getSelected() {
        return selected;
    }

    /** Replaces the picked values. */
    public void setSelected(@Nullable ArrayList<String> picked) {
        // Clears and refills the existing list instead of replacing it, so a reference already
        // taken from getSelected sees the new picks; null leaves it empty.
        selected.clear();
        if (picked != null) {
            selected.addAll(picked);
        }
    }

    /** Whether one value or several may be picked. */
    public boolean isMultiSelect() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(options);
        dest.writeStringList(selected);
    }
}
