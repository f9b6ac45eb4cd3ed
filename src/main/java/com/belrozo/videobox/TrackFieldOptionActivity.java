/*
 * Lets the user pick a value for one tracking field and returns the whole field. show puts the
 * field in the intent, and onCreate passes it to TrackingFieldOptionFragment on a fresh create.
 * onTrackingFieldSelected builds the field again with the chosen value and finishes with
 * RESULT_OK.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.schedule.TrackingFieldBaseFragment;
import com.belrozo.videobox.fragment.schedule.TrackingFieldOptionFragment;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import us.zoom.androidlib.app.ZMActivity;

/** Hosts the tracking-field choice; the field with its picked value goes back as this activity's result. */
public class TrackFieldOptionActivity extends ZMActivity {
    public static void show(@NonNull Fragment fragment, int requestCode, @Nullable TrackingFieldInfo info) {
        Intent intent = new Intent(fragment.requireContext(), TrackFieldOptionActivity.class);
        intent.putExtra(TrackingFieldBaseFragment.ARG_SELECT_TRACK_FIELD_ITEM, info);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Nullable
    private TrackingFieldInfo getInfo() {
        // Read from the intent on each call, so the field the activity started with feeds both the
        // picker and the result.
        return getIntent().getParcelableExtra(TrackingFieldBaseFragment.ARG_SELECT_TRACK_FIELD_ITEM);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TrackingFieldOptionFragment.show(this, getInfo());
        }
    }

    public void onTrackingFieldSelected(@Nullable String value) {
        TrackingFieldInfo info = getInfo();
        // Title and options are copied from the incoming field and only the value is new. With no
        // incoming field, the result has a null title and null options and carries just the value.
        TrackingFieldInfo picked = new TrackingFieldInfo(info == null ? null : info.getTitle(),
                info == null ? null : info.getOptions(), value);
        setResult(RESULT_OK, new Intent().putExtra(TrackingFieldBaseFragment.ARG_SELECT_TRACK_FIELD_ITEM, picked));
        finish();
    }
}
