package us.zoom.androidlib.utils;

import android.content.Intent;
import android.net.Uri;

import us.zoom.androidlib.app.ZMActivity;

public class ZmIntentUtils {
    /** Calls the number through the phone app. */
    public static void callNumber(ZMActivity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
