/*
 * A multi-select list of data-centre regions that keeps the base class's default of several picks
 * and adds no fields, so its parcel holds just the two string lists.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;

import java.util.ArrayList;

/** The data-centre regions a meeting may use. */
public class DataRegionsParcelItem extends OptionSelectionItem {
    public DataRegionsParcelItem(ArrayList<String> regions, ArrayList<String> selected) {
        super(regions, selected);
    }

    private DataRegionsParcelItem(Parcel in) {
        super(in);
    }

    /**
     * Reads through the private Parcel constructor, which defers entirely to OptionSelectionItem.
     */
    public static final Creator<DataRegionsParcelItem> CREATOR = new Creator<DataRegionsParcelItem>() {
        @Override
        public DataRegionsParcelItem createFromParcel(Parcel in) {
            return new DataRegionsParcelItem(in);
        }

        @Override
        public DataRegionsParcelItem[] newArray(int size) {
            return new DataRegionsParcelItem[size];
        }
    };
}
