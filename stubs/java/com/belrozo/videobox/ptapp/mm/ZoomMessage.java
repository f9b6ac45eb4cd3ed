// Stand-in for the chat engine's message record: one message held in memory.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessage {
    /** Message states: waiting for decryption, decrypted. */
    public static final int STATE_DECRYPTING = 3;
    public static final int STATE_DECRYPTED = 7;

    private final String messageID;
    private final String senderID;
    private final String senderName;
    private String body;
    private final int messageType;
    private int messageState;
    private final long serverSideTime;
    private String threadID;
    private long threadTime;
    private boolean comment;
    private int totalCommentsCount;
    private boolean e2e;
    private String e2eBody;
    private boolean played;
    private byte[] serverFile;
    private String fileName;
    private String webFileId;
    private String localFilePath;
    private byte[] serverPreview;
    private String previewAttachmentPath;
    private int audioLength;

    /** The id is also the message's XMPP guid. */
    public ZoomMessage(String messageID, String senderID, String senderName, String body, int messageType,
                       long serverSideTime) {
        this.messageID = messageID;
        this.senderID = senderID;
        this.senderName = senderName;
        this.body = body;
        this.messageType = messageType;
        this.serverSideTime = serverSideTime;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getMessageXMPPGuid() {
        return messageID;
    }

    public String getSenderID() {
        return senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getBody() {
        return body;
    }

    void setBody(String body) {
        this.body = body;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getMessageState() {
        return messageState;
    }

    public ZoomMessage setMessageState(int messageState) {
        this.messageState = messageState;
        return this;
    }

    public long getServerSideTime() {
        return serverSideTime;
    }

    /** Makes this message a comment in the thread whose root has the given id and time. */
    public ZoomMessage setThread(String threadID, long threadTime) {
        this.threadID = threadID;
        this.threadTime = threadTime;
        this.comment = true;
        return this;
    }

    public String getThreadID() {
        return threadID;
    }

    public long getThreadTime() {
        return threadTime;
    }

    public boolean isComment() {
        return comment;
    }

    public int getTotalCommentsCount() {
        return totalCommentsCount;
    }

    void setTotalCommentsCount(int count) {
        totalCommentsCount = count;
    }

    /** An encrypted message: its text is held back until it is decrypted. */
    public ZoomMessage setE2E(String plainText) {
        e2e = true;
        e2eBody = plainText;
        messageState = STATE_DECRYPTING;
        return this;
    }

    public boolean isE2EMessage() {
        return e2e;
    }

    boolean decrypt() {
        if (!e2e || messageState != STATE_DECRYPTING) {
            return false;
        }
        body = e2eBody;
        messageState = STATE_DECRYPTED;
        return true;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setAsPlayed(boolean played) {
        this.played = played;
    }

    /** Attaches a file the server holds; it reaches the device through downloadFileForMessage. */
    public ZoomMessage setServerFile(String fileName, byte[] content, String webFileId) {
        this.fileName = fileName;
        this.serverFile = content;
        this.webFileId = webFileId;
        return this;
    }

    byte[] getServerFile() {
        return serverFile;
    }

    public String getFileName() {
        return fileName;
    }

    public String getWebFileId() {
        return webFileId;
    }

    public String getLocalFilePath(int fileIndex) {
        return localFilePath;
    }

    public ZoomMessage setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
        return this;
    }

    /** Attaches a preview picture the server holds; it reaches the device through downloadPreviewAttachmentForMessage. */
    public ZoomMessage setServerPreview(byte[] content) {
        this.serverPreview = content;
        return this;
    }

    byte[] getServerPreview() {
        return serverPreview;
    }

    public boolean hasPreviewAttachment() {
        return serverPreview != null;
    }

    /** The downloaded preview picture, null until it is on the device. */
    public String getPreviewAttachmentPath() {
        return previewAttachmentPath;
    }

    void setPreviewAttachmentPath(String path) {
        this.previewAttachmentPath = path;
    }

    /** Length of a voice message in seconds. */
    public int getAudioLength() {
        return audioLength;
    }

    public ZoomMessage setAudioLength(int seconds) {
        this.audioLength = seconds;
        return this;
    }
}
