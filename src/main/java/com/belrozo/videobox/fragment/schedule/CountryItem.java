/*
 * Holds a country's id and name and carries them across a Parcel in Android's Parcelable form.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Parcel;
import android.os.Parcelable;

/** A country with dial-in numbers: its code and its name. */
public class CountryItem implements Parcelable {
    private final String id;
    private final String name;

    public CountryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first, then the name; createFromParcel must read them back in this
        // same order.
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<CountryItem> CREATOR = new Creator<CountryItem>() {
        @Override
        public CountryItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes the id.
            return new CountryItem(in.readString(), in.readString());
        }

        @Override
        public CountryItem[] newArray(int size) {
            return new CountryItem[size];
        }
    };
}
