/*
 * Binds each share item to a row's name, email and role text. Taps on the role text are registered
 * as child clicks, so whoever listens to the adapter can open the permission choice for that row.
 */
package com.belrozo.annotate.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import us.zoom.androidlib.widget.baseadapter.BaseQuickAdapter;
import us.zoom.videomeetings.R;

/** The users a whiteboard is shared with; a tap on a row's role opens its permission choice. */
public class ZmWhiteboardShareAdapter extends BaseQuickAdapter<ZmWhiteboardShareUserItem, RecyclerView.ViewHolder> {
    public ZmWhiteboardShareAdapter(@Nullable List<ZmWhiteboardShareUserItem> data) {
        super(R.layout.zm_whiteboard_share_item, data);
        // Makes txtRole report child clicks rather than plain row clicks.
        addChildClickViewIds(R.id.txtRole);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull View view) {
        // A bare holder caches no views, so convert looks each one up again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void convert(@NonNull RecyclerView.ViewHolder holder, ZmWhiteboardShareUserItem item) {
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.txtName)).setText(item.getName());
        ((TextView) row.findViewById(R.id.txtEmail)).setText(item.getEmail());
        TextView role = row.findViewById(R.id.txtRole);
        // An empty user id marks a pending invitation, so that row shows the pending text instead
        // of a role name.
        role.setText(item.getUserId().isEmpty() ? row.getContext().getString(R.string.zm_whiteboard_invite_pending)
                : ZmWhiteboardShareHelper.getUserRoleString(row.getContext(), item.getRole()));
    }
}
