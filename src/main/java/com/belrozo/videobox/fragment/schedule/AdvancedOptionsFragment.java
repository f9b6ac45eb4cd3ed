package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMActivity;

/** The meeting's advanced switches, those on checked; the checked ones are the result. */
public class AdvancedOptionsFragment extends OptionPickFragment {
    public static void show(@NonNull ZMActivity activity, @Nullable Bundle args, int requestCode) {
        SimpleActivity.show(activity, 0, AdvancedOptionsFragment.class.getName(), args, requestCode, 0, false, 0);
    }
}
