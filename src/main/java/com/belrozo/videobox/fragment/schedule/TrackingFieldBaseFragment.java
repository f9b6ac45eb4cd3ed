package com.belrozo.videobox.fragment.schedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.utils.meeting.MeetingFragmentHelper;

import java.util.Collections;
import java.util.List;

/**
 * The values of the tracking field of "ARG_SELECT_TRACK_FIELD_ITEM", its value checked. Done hands
 * the field with the checked value to the form that routed here, or else the value to
 * {@link #applyTrackingField(String)}; with nothing checked it does nothing.
 */
public abstract class TrackingFieldBaseFragment extends OptionPickFragment {
    public static final String ARG_SELECT_TRACK_FIELD_ITEM = "ARG_SELECT_TRACK_FIELD_ITEM";

    private TrackingFieldInfo info;

    protected abstract void applyTrackingField(String fields);

    @Override
    protected void onBindList(@NonNull Bundle args) {
        info = args.getParcelable(ARG_SELECT_TRACK_FIELD_ITEM);
        if (info == null) {
            info = new TrackingFieldInfo(null, null, null);
        }
        showOptions(info.getOptions(), info.getValue() == null ? null
                : Collections.singletonList(info.getValue()), false);
    }

    @Override
    protected void onDone() {
        List<Integer> positions = getCheckedPositions();
        if (positions.isEmpty()) {
            return;
        }
        String value = info.getOptions().get(positions.get(0));
        TrackingFieldInfo picked = new TrackingFieldInfo(info.getTitle(), info.getOptions(), value);
        if (!MeetingFragmentHelper.deliver(this, new Intent().putExtra(ARG_SELECT_TRACK_FIELD_ITEM, picked))) {
            applyTrackingField(value);
        }
    }
}
