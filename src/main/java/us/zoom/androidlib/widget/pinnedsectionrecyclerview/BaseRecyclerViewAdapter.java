/*
 * Base adapter that keeps its own copy of the rows in mData and lets subclasses send each row's
 * taps and long presses to one OnRecyclerViewListener through bindListener. setData replaces the
 * copy and redraws everything, and getItem returns null for a position out of range. The listener
 * is read when the tap happens, so it can be set or cleared after rows are bound.
 */
package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list, telling its listener which row was tapped or held. */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    protected final Context mContext;
    protected final List<T> mData = new ArrayList<>();
    @Nullable
    protected OnRecyclerViewListener mListener;

    public BaseRecyclerViewAdapter(@NonNull Context context) {
        mContext = context;
    }

    public void setData(@Nullable List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnRecyclerViewListener(@Nullable OnRecyclerViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** Sends the row's taps and long presses to the listener. */
    protected void bindListener(@NonNull final VH holder) {
        // A row reports taps only if a subclass calls this for its holder. Calling it once at
        // creation is enough, because the position is read on each tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press returns false, so it is not consumed.
                return mListener != null && mListener.onItemLongClick(v, holder.getAdapterPosition());
            }
        });
    }
}
