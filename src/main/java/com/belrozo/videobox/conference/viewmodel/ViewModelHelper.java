package com.belrozo.videobox.conference.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.androidlib.util.ZMLog;

/** Finds an activity's view model by class name, creating it on first use. */
public class ViewModelHelper {
    private static final String TAG = "ViewModelHelper";
    private static final ViewModelHelper instance = new ViewModelHelper();

    @NonNull
    public static ViewModelHelper getInstance() {
        return instance;
    }

    /** The activity's view model of that class; null without an activity or for another class. */
    @Nullable
    public ViewModel getViewModel(@Nullable FragmentActivity activity, @NonNull String className) {
        if (activity == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            if (!ViewModel.class.isAssignableFrom(cls)) {
                return null;
            }
            return new ViewModelProvider(activity).get(cls.asSubclass(ViewModel.class));
        } catch (ClassNotFoundException e) {
            ZMLog.e(TAG, "no view model %s", className);
            return null;
        }
    }
}
