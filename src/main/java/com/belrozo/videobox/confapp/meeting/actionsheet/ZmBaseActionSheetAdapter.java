/*
 * Binds a list of Item rows into holders that show a label and an icon mark, with the mark visible
 * only for selected items, and passes taps to one OnItemClickListener by adapter position. The
 * adapter owns its own copy of the rows, replaced as a whole by setData. getDataAtPosition lets
 * the listener turn a position back into an item.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/** The rows of an action sheet: each a label with a mark when selected. */
public class ZmBaseActionSheetAdapter<T extends ZmBaseActionSheetAdapter.Item>
        extends RecyclerView.Adapter<ZmBaseActionSheetAdapter.ItemHolder> {

    /** What a row shows. */
    public interface Item {
        String getLabel();

        boolean isSelected();

        @DrawableRes
        int getIconRes();
    }

    /** Told the row a user tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<T> data = new ArrayList<>();
    @Nullable
    private OnItemClickListener listener;

    public ZmBaseActionSheetAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void setData(@Nullable List<T> list) {
        // Copies into the adapter's own list so later changes to the caller's list don't alter the
        // rows; null clears all rows.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Refreshes every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Nullable
    public T getDataAtPosition(int position) {
        // Out-of-range positions give null rather than throwing, for example -1
        // (RecyclerView.NO_POSITION) or a position equal to the size.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.zm_menu_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        T item = data.get(position);
        holder.label.setText(item.getLabel());
        holder.mark.setImageResource(item.getIconRes());
        // INVISIBLE rather than GONE keeps the mark's space, so the row's layout is the same
        // whether selected or not.
        holder.mark.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the holder's position at tap time rather than the bound position,
                    // since the row may have moved after binding.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final ImageView mark;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txtLabel);
            mark = itemView.findViewById(R.id.imgSelected);
        }
    }
}
