package us.zoom.androidlib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.data.FileInfo;

public class ZmFileUtils {
    /** Size and type of the content behind the URI, or null when the resolver knows nothing of it. */
    @Nullable
    public static FileInfo dumpImageMetaData(@NonNull Context context, @NonNull Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            long size = sizeIndex < 0 || cursor.isNull(sizeIndex) ? 0 : cursor.getLong(sizeIndex);
            return new FileInfo(size, context.getContentResolver().getType(uri));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the path names an existing plain file. */
    public static boolean isFile(@Nullable String path) {
        return path != null && !path.isEmpty() && new java.io.File(path).isFile();
    }
}
