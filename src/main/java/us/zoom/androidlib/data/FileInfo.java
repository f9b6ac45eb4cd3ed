package us.zoom.androidlib.data;

import androidx.annotation.Nullable;

/** Size and MIME type of a file behind a content URI. */
public class FileInfo {
    private final long size;
    @Nullable
    private final String mimeType;

    public FileInfo(long size, @Nullable String mimeType) {
        this.size = size;
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }
}
