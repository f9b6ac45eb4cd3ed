/*
 * Holds a row's title, its optional data value, and the icon and description for its chosen mark,
 * all fixed at construction. Only the selected flag changes: ZmSingleChoiceAdapter rewrites it on
 * each choice and reads it when binding.
 */
package us.zoom.androidlib.widget.adapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/** One row of a single-choice list: a title, the value it stands for and its "selected" mark. */
public class ZmSingleChoiceItem<T> {
    private final String title;
    @Nullable
    private final T data;
    @DrawableRes
    private final int selectedIcon;
    @Nullable
    private final String selectedDesc;
    /**
     * The only mutable state; the adapter's chosen index depends on it matching.
     */
    private boolean selected;

    public ZmSingleChoiceItem(String title, @Nullable T data, @DrawableRes int selectedIcon,
                              @Nullable String selectedDesc, boolean selected) {
        this.title = title;
        this.data = data;
        this.selectedIcon = selectedIcon;
        this.selectedDesc = selectedDesc;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @DrawableRes
    public int getSelectedIcon() {
        return selectedIcon;
    }

    @Nullable
    public String getSelectedDesc() {
        return selectedDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
