package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.tablet.home.TabletHomeFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmDeviceUtils;

/** The chat home, shown once signed in; on a tablet (600dp wide or more) it holds the meetings home. */
public class IMActivity extends ZMActivity {
    public static final String ACTION_LOGIN_AS_HOST = "com.belrozo.videobox.action.LOGIN_AS_HOST";
    public static final String EXTRA_HOST_URL = "hostUrl";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && ZmDeviceUtils.isTabletNew(this)) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TabletHomeFragment(), TabletHomeFragment.class.getName())
                    .commitNow();
        }
    }
}
