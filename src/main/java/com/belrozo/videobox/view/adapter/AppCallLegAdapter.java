/*
 * Binds AppCallLeg entries, held in the base adapter's mData, to RecyclerView rows showing each
 * app's name and a duration text. Holders are inflated from one row layout and get the base
 * class's listener wiring once, when created; binding only sets the two texts. findByAppId lets
 * callers reach an entry by app id instead of by position.
 */
package com.belrozo.videobox.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.proguard.AppCallLeg;
import us.zoom.videomeetings.R;

/** Rows of the apps that take calls: the app's name and its ring duration. */
public class AppCallLegAdapter extends BaseRecyclerViewAdapter<AppCallLeg, AppCallLegAdapter.Holder> {
    public AppCallLegAdapter(@NonNull Context context) {
        super(context);
    }

    @Nullable
    public AppCallLeg findByAppId(@Nullable String appId) {
        // Scans mData in order and returns the first entry whose app id equals the argument, or
        // null when none does or the list is empty.
        for (AppCallLeg leg : mData) {
            if (leg.getAppId().equals(appId)) {
                return leg;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.zm_app_call_leg_item, parent, false));
        // Done at creation, so each holder gets it once however often it is rebound.
        bindListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AppCallLeg leg = mData.get(position);
        holder.name.setText(leg.getAppName());
        // The duration is the format argument of the string resource, e.g. a duration of 30 fills
        // that resource's placeholder with 30.
        holder.duration.setText(mContext.getString(R.string.zm_lbl_call_leg_duration_seconds, leg.getDuration()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView duration;

        Holder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding avoids repeated view searches.
            name = itemView.findViewById(R.id.txtAppName);
            duration = itemView.findViewById(R.id.txtDuration);
        }
    }
}
