package us.zoom.androidlib.app;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Sends a message to the given addresses through the device's messaging app. */
public class ZMSendMessageFragment {
    /** Send type 2 is a text message to the phone numbers. */
    public static void show(@Nullable FragmentActivity activity, @Nullable FragmentManager fm,
                            @Nullable String[] emails, @Nullable String[] phoneNumbers, @Nullable String subject,
                            @Nullable String content, @Nullable String contentHtml, @Nullable Uri attachment,
                            @Nullable String attachmentType, int sendType) {
        if (activity == null || phoneNumbers == null || phoneNumbers.length == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", phoneNumbers)));
        if (content != null) {
            intent.putExtra("sms_body", content);
        }
        activity.startActivity(intent);
    }
}
