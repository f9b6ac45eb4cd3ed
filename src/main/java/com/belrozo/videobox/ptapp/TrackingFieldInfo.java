/*
 * Carries a tracking field between screens as a Parcelable. options is never null, because the
 * constructor, which createFromParcel also goes through, turns null into an empty list. Only value
 * can change after construction.
 */
package com.belrozo.videobox.ptapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A tracking field of the account: its title, the values it offers and the value chosen. */
public class TrackingFieldInfo implements Parcelable {
    private final String title;
    private final ArrayList<String> options;
    private String value;

    public TrackingFieldInfo(String title, ArrayList<String> options, String value) {
        this.title = title;
        this.options = options == null ? new ArrayList<>() : options;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the list itself, so any change the caller makes alters this object.
     */
    public ArrayList<String> getOptions() {
        return options;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeStringList pairs with createStringArrayList, and the order title, options, value
        // must match the reads in createFromParcel.
        dest.writeStringList(options);
        dest.writeString(value);
    }

    public static final Creator<TrackingFieldInfo> CREATOR = new Creator<TrackingFieldInfo>() {
        @Override
        public TrackingFieldInfo createFromParcel(Parcel in) {
            return new TrackingFieldInfo(in.readString(), in.createStringArrayList(), in.readString());
        }

        @Override
        public TrackingFieldInfo[] newArray(int size) {
            return new TrackingFieldInfo[size];
        }
    };
}
