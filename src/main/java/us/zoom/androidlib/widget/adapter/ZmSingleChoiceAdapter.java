/*
 * Keeps its own copy of ZmSingleChoiceItem rows and the index of the chosen one, and keeps that
 * index in step with each item's selected flag. Loading a list takes the first item already
 * flagged as the choice. setmSelectedPos rewrites every item's flag so that only the chosen index
 * is set, then redraws all rows. Binding sets the title, puts the item's icon and description on
 * the mark, and hides the mark on unchosen rows.
 */
package us.zoom.androidlib.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/** A list where at most one row is chosen; the chosen row shows its mark. */
public class ZmSingleChoiceAdapter extends RecyclerView.Adapter<ZmSingleChoiceAdapter.SimpleChoiceViewHolder> {
    private final boolean allowUnselect;
    private final List<ZmSingleChoiceItem<?>> items = new ArrayList<>();
    /**
     * -1 means no row is chosen; an empty or null list also gives -1.
     */
    private int mSelectedPos = -1;

    /** @param allowUnselect whether choosing the chosen row again clears the choice. */
    public ZmSingleChoiceAdapter(boolean allowUnselect) {
        this.allowUnselect = allowUnselect;
    }

    public void setmZmSingleChoiceItemList(@Nullable List<? extends ZmSingleChoiceItem<?>> list) {
        items.clear();
        mSelectedPos = -1;
        if (list != null) {
            items.addAll(list);
        }
        // Only the first flagged item becomes the choice. Later flagged items still show their
        // mark until setmSelectedPos rewrites the flags.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                mSelectedPos = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /** Chooses the row; -1 chooses none. */
    public void setmSelectedPos(int pos) {
        // With allowUnselect, picking the chosen row again clears it: if row 2 is chosen,
        // setmSelectedPos(2) stores -1 and clears every flag.
        if (allowUnselect && pos == mSelectedPos) {
            pos = -1;
        }
        // A pos out of range sets no flag but is still stored as the chosen index.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == pos);
        }
        mSelectedPos = pos;
        notifyDataSetChanged();
    }

    /** The chosen row, or -1. */
    public int getmSelectedPos() {
        return mSelectedPos;
    }

    /** The row's item, or null out of range. */
    @Nullable
    public ZmSingleChoiceItem<?> getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Nullable
    public Object getDataAtPosition(int position) {
        return getItem(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SimpleChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleChoiceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zm_menu_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleChoiceViewHolder holder, int position) {
        ZmSingleChoiceItem<?> item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.mark.setImageResource(item.getSelectedIcon());
        holder.mark.setContentDescription(item.getSelectedDesc());
        // INVISIBLE rather than GONE keeps the mark's space in the row layout, whether the row is
        // chosen or not.
        holder.mark.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    public static class SimpleChoiceViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView mark;

        public SimpleChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtLabel);
            mark = itemView.findViewById(R.id.imgSelected);
        }
    }
}
