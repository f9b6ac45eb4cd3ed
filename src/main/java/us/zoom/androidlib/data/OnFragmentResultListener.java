package us.zoom.androidlib.data;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** A screen that hands its result on as a bundle, besides an activity result. */
public interface OnFragmentResultListener {
    void onFragmentResult(@Nullable Bundle result);
}
