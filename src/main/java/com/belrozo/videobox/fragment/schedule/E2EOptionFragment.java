/*
 * Hosts the E2E option screen inside E2EOptionActivity. show() adds the fragment over the
 * activity's content view, tagged with its class name. The chosen type is forwarded to the
 * activity through onE2ETypeSelected.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.E2EOptionActivity;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * 选择 E2E 选项的界面
 */
public class E2EOptionFragment extends ScheduleBaseFragment {

    private static final String TAG = "ZmE2EOptionFragment";

    public static void show(ZMActivity activity, boolean isE2EType, String userId) {
        ZMDialogFragment fragment = new E2EOptionFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_SELECT_E2E_TYPE", isE2EType);
        args.putString("ARG_USER_ID", userId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content,
                        fragment,
                        E2EOptionFragment.class.getName())
                .commit();

    }

    @Override
    protected void applyE2EType(boolean isE2EType) {
        final FragmentActivity activity = getLifecycleActivity();
        // Any other host activity gets no callback, so the selection is dropped silently.
        if (activity instanceof E2EOptionActivity) {
            ((E2EOptionActivity) activity).onE2ETypeSelected(isE2EType);
        }
    }
}
