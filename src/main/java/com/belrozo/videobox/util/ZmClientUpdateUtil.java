/*
 * Opens the app store listing for this app's own package through a market URI, where the user can
 * update it.
 */
package com.belrozo.videobox.util;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;

/** Updates the app through the device's app store. */
public class ZmClientUpdateUtil {
    public static void launchUpdate(@NonNull ZMActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
