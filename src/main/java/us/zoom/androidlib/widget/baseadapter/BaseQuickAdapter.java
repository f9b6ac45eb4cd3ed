/*
 * Base for list adapters that inflate every row from one layout. Subclasses supply createHolder to
 * wrap the inflated view and convert to fill a row from its item. Each child view id registered
 * through addChildClickViewIds gets a click handler when a holder is created; the handler passes
 * the adapter, the clicked view and the row's current position to the child click listener.
 * getData hands out the adapter's own list, so edits made through it need a notify call, while
 * setList and removeAt notify by themselves.
 */
package us.zoom.androidlib.widget.baseadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import us.zoom.androidlib.widget.baseadapter.listener.OnItemChildClickListener;

/**
 * A list adapter over a list of items: each row is inflated from one layout and filled by
 * {@link #convert}; clicks on the registered child views go to the child click listener.
 */
public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @LayoutRes
    private final int layoutResId;
    @NonNull
    private final List<T> data;
    @NonNull
    private final List<Integer> childClickViewIds = new ArrayList<>();
    @Nullable
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        // A list passed in is used as it is, not copied, so the caller and the adapter share it;
        // null gets a new empty list.
        this.data = data == null ? new ArrayList<>() : data;
    }

    /** Wraps a row view inflated from the layout. */
    @NonNull
    protected abstract VH createHolder(@NonNull View view);

    /** Fills one row from its item. */
    protected abstract void convert(@NonNull VH holder, T item);

    /**
     * Register ids before rows are created. Handlers are attached only in onCreateViewHolder, so
     * holders made earlier get no handler for ids added later.
     */
    protected void addChildClickViewIds(int... ids) {
        for (int id : ids) {
            childClickViewIds.add(id);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = createHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            // Ids that are not in the layout are skipped.
            if (child != null) {
                child.setOnClickListener(v -> {
                    // The position is read at click time, so a row that moved after binding still
                    // reports where it is now. A click that finds NO_POSITION is dropped.
                    int position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
                        onItemChildClickListener.onItemChildClick(this, v, position);
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** The adapter's own list: changes to it show after a notify call. */
    @NonNull
    public List<T> getData() {
        return data;
    }

    public void setList(@Nullable Collection<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }
}
