/*
 * Hosts the tracking field picker inside TrackFieldOptionActivity. show() adds it over the content
 * view with the current field info, which may be null. The chosen fields arrive as a single
 * String, which is passed to the activity's onTrackingFieldSelected.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.TrackFieldOptionActivity;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * 跟踪字段选择的页面。
 */
public class TrackingFieldOptionFragment extends TrackingFieldBaseFragment {

    private static final String TAG = "ZmTrackingFieldOptionFragment";

    public static void show(ZMActivity activity, @Nullable TrackingFieldInfo trackingFieldInfo) {
        final ZMDialogFragment retFragment = new TrackingFieldOptionFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_SELECT_TRACK_FIELD_ITEM", trackingFieldInfo);
        // No user id is passed, unlike the template and E2E screens.
        retFragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content,
                        retFragment,
                        TrackingFieldOptionFragment.class.getName())
                .commit();
    }

    @Override
    protected void applyTrackingField(String fields) {
        final FragmentActivity activity = getLifecycleActivity();
        // Hosts other than TrackFieldOptionActivity get no callback, so the chosen fields are
        // discarded.
        if (activity instanceof TrackFieldOptionActivity) {
            ((TrackFieldOptionActivity) activity).onTrackingFieldSelected(fields);
        }
    }
}
