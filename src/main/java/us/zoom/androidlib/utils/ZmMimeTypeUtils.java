package us.zoom.androidlib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

public class ZmMimeTypeUtils {
    public static class MimeType {
        public final String mimeType;

        public MimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /** The MIME type named by the file's extension, or null when it has none or an unknown one. */
    @Nullable
    public static MimeType getMimeTypeOfFile(@Nullable String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return null;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? null : new MimeType(type);
    }

    /** Puts the text on the clipboard. */
    public static void copyText(@Nullable Context context, @Nullable String text) {
        ClipboardManager cm = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && text != null) {
            cm.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    /** Opens the phone app's dialer with the number filled in. */
    public static void sendDial(@Nullable Context context, @Nullable String number) {
        if (context != null && number != null) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
