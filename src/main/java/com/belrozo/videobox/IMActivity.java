package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/** The chat home, shown once signed in. */
public class IMActivity extends ZMActivity {
    public static final String ACTION_LOGIN_AS_HOST = "com.belrozo.videobox.action.LOGIN_AS_HOST";
    public static final String EXTRA_HOST_URL = "hostUrl";
}
