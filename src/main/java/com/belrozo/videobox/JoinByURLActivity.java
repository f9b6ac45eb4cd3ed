package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/** Opened by a meeting link; it hosts the dialogs that joining by the link may need. */
public class JoinByURLActivity extends ZMActivity {
}
