/*
 * A single-choice list of audio types that adds no fields, so it is parcelled exactly as
 * OptionSelectionItem writes it.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;

import java.util.ArrayList;

/** The meeting's audio type, one of those the account offers. */
public class AudioOptionParcelItem extends OptionSelectionItem {
    public AudioOptionParcelItem(ArrayList<String> audioTypes, ArrayList<String> selected) {
        super(audioTypes, selected);
    }

    /**
     * Reads both lists through the base constructor; nothing else is in the parcel.
     */
    private AudioOptionParcelItem(Parcel in) {
        super(in);
    }

    /**
     * Reports single choice, unlike the base class default of true.
     */
    @Override
    public boolean isMultiSelect() {
        return false;
    }

    public static final Creator<AudioOptionParcelItem> CREATOR = new Creator<AudioOptionParcelItem>() {
        @Override
        public AudioOptionParcelItem createFromParcel(Parcel in) {
            return new AudioOptionParcelItem(in);
        }

        @Override
        public AudioOptionParcelItem[] newArray(int size) {
            return new AudioOptionParcelItem[size];
        }
    };
}
