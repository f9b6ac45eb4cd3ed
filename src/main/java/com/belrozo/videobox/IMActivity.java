package com.belrozo.videobox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMJoinById;
import com.belrozo.videobox.fragment.tablet.home.TabletHomeFragment;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmDeviceUtils;

/**
 * The chat home, shown once signed in; on a tablet (600dp wide or more) it holds the meetings home.
 * Asked to sign in as host, it sends a signed-out user to sign in first, then joins the meeting of
 * the host URL.
 */
public class IMActivity extends ZMActivity {
    public static final String ACTION_LOGIN_AS_HOST = "com.belrozo.videobox.action.LOGIN_AS_HOST";
    public static final String EXTRA_HOST_URL = "hostUrl";

    @Nullable
    private String hostUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && ZmDeviceUtils.isTabletNew(this)) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TabletHomeFragment(), TabletHomeFragment.class.getName())
                    .commitNow();
        }
        onLoginAsHost(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onLoginAsHost(intent);
    }

    private void onLoginAsHost(Intent intent) {
        if (!ACTION_LOGIN_AS_HOST.equals(intent.getAction())) {
            return;
        }
        hostUrl = intent.getStringExtra(EXTRA_HOST_URL);
        if (!PTApp.getInstance().isWebSignedOn()) {
            LoginActivity.show(this, false, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hostUrl == null || !PTApp.getInstance().isWebSignedOn()) {
            return;
        }
        Uri uri = Uri.parse(hostUrl);
        hostUrl = null;
        try {
            new ZMJoinById(Long.parseLong(uri.getLastPathSegment()), null, uri.getHost(), null, false, false)
                    .startConfrence(this);
        } catch (NumberFormatException e) {
            // Not a meeting's join URL: nothing to join.
        }
    }
}
