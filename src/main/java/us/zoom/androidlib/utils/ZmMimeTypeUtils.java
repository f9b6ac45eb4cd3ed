package us.zoom.androidlib.utils;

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
}
