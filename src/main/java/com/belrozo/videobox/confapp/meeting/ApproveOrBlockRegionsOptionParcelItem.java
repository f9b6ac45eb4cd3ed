/*
 * Adds an approve-or-block flag to the country list and the picked countries held by
 * OptionSelectionItem. The flag travels through a Parcel after the two lists.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;

import java.util.ArrayList;

/** The countries from which joining is approved (or, when not approving, blocked). */
public class ApproveOrBlockRegionsOptionParcelItem extends OptionSelectionItem {
    private final boolean approve;

    public ApproveOrBlockRegionsOptionParcelItem(boolean approve, ArrayList<String> countries,
                                                 ArrayList<String> selected) {
        super(countries, selected);
        this.approve = approve;
    }

    private ApproveOrBlockRegionsOptionParcelItem(Parcel in) {
        super(in);
        // Read after super(in) has taken both lists, matching writeToParcel, which writes the flag
        // after the lists; reordering either side would misread the parcel.
        approve = in.readInt() != 0;
    }

    public boolean isApprove() {
        return approve;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stored as an int, 1 for approve and 0 for block, since the reader tests only for
        // non-zero.
        dest.writeInt(approve ? 1 : 0);
    }

    public static final Creator<ApproveOrBlockRegionsOptionParcelItem> CREATOR =
            new Creator<ApproveOrBlockRegionsOptionParcelItem>() {
                @Override
                public ApproveOrBlockRegionsOptionParcelItem createFromParcel(Parcel in) {
                    return new ApproveOrBlockRegionsOptionParcelItem(in);
                }

                @Override
                public ApproveOrBlockRegionsOptionParcelItem[] newArray(int size) {
                    return new ApproveOrBlockRegionsOptionParcelItem[size];
                }
            };
}
