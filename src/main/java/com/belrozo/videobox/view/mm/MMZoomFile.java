package com.belrozo.videobox.view.mm;

/** One file of a message that carries several. */
public class MMZoomFile {
    private final long fileIndex;
    private final String fileName;
    private final boolean image;
    private final String whiteboardLink;

    /** whiteboardLink is set for a whiteboard preview, null for a plain file. */
    public MMZoomFile(long fileIndex, String fileName, boolean image, String whiteboardLink) {
        this.fileIndex = fileIndex;
        this.fileName = fileName;
        this.image = image;
        this.whiteboardLink = whiteboardLink;
    }

    public long getFileIndex() {
        return fileIndex;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isWhiteboardPreview() {
        return whiteboardLink != null;
    }

    public String getWhiteboardLink() {
        return whiteboardLink;
    }
}
