/*
 * Immutable action-sheet item for choosing a caller ID. The label, the action code, whether it is
 * marked selected, the icon and the optional country code are all fixed at construction. The
 * four-argument constructor leaves the country code null.
 */
package us.zoom.proguard;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheetAdapter;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/** A caller-ID row: the number shown, its action and whether it is the stored caller ID. */
public class CallerIdMenuItem implements ZmBaseActionSheetAdapter.Item {
    private final String label;
    private final int action;
    private final boolean selected;
    @DrawableRes
    private final int iconRes;
    @Nullable
    private final MeetingInfoProtos.CountryCode countryCode;

    public CallerIdMenuItem(String label, int action, boolean selected, @DrawableRes int iconRes) {
        this(label, action, selected, iconRes, null);
    }

    public CallerIdMenuItem(String label, int action, boolean selected, @DrawableRes int iconRes,
                            @Nullable MeetingInfoProtos.CountryCode countryCode) {
        this.label = label;
        this.action = action;
        this.selected = selected;
        this.iconRes = iconRes;
        this.countryCode = countryCode;
    }

    /**
     * getLabel, isSelected and getIconRes implement the action sheet's Item. getAction and
     * getCountryCode are extra to that interface, so a caller must hold this type to read them.
     */
    @Override
    public String getLabel() {
        return label;
    }

    public int getAction() {
        return action;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    /** The meeting's country code behind the number; null for the default-number row. */
    @Nullable
    public MeetingInfoProtos.CountryCode getCountryCode() {
        return countryCode;
    }
}
