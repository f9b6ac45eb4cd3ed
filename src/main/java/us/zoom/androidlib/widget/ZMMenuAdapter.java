/*
 * A list adapter over menu items that draws each row as a padded TextView showing the item's
 * label. Items are only ever appended through addAll, which notifies observers so an attached list
 * redraws.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import us.zoom.androidlib.utils.ZmUIUtils;

import java.util.ArrayList;
import java.util.List;

/** Shows menu choices as rows of their labels. */
public class ZMMenuAdapter<T extends ZMSimpleMenuItem> extends BaseAdapter {
    private final Context context;
    /**
     * The adapter keeps its own list; addAll copies the caller's elements into it rather than
     * keeping the caller's list.
     */
    private final List<T> items = new ArrayList<>();

    /** showSelectedStatus is accepted for the callers' form; rows carry no selection mark. */
    public ZMMenuAdapter(Context context, boolean showSelectedStatus) {
        this.context = context;
    }

    public void addAll(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, such as -1 or getCount(), give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other convertView is replaced by a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The padding is 16dp on every side, converted for the screen density: 16 × 2.625 + 0.5 =
        // 42.5, which gives 42px.
        int pad = ZmUIUtils.dip2px(context, 16);
        view.setPadding(pad, pad, pad, pad);
        view.setText(items.get(position).getLabel());
        return view;
    }
}
