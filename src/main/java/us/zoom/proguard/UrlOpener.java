package us.zoom.proguard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmStringUtils;

/** Opens a web address in the device's browser; the title names the page for the user. */
public class UrlOpener {
    public static void openUrl(@Nullable Fragment fragment, @Nullable String url, @Nullable String title) {
        if (fragment != null) {
            openUrl(fragment.getContext(), url, title);
        }
    }

    public static void openUrl(@Nullable ZMActivity activity, @Nullable String url, @Nullable String title) {
        openUrl((Context) activity, url, title);
    }

    private static void openUrl(@Nullable Context context, @Nullable String url, @Nullable String title) {
        if (context == null || ZmStringUtils.isEmptyOrSpace(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser on the device: nothing to open the page with.
        }
    }
}
