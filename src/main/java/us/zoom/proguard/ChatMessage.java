package us.zoom.proguard;

import androidx.annotation.NonNull;

/** A meeting chat message as the conference hands it to the screens. */
public class ChatMessage {
    private final String messageId;
    private final String senderName;
    private final String content;

    public ChatMessage(String messageId, String senderName, String content) {
        this.messageId = messageId;
        this.senderName = senderName;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }

    /** The line a chat list shows. */
    @NonNull
    @Override
    public String toString() {
        return senderName + ": " + content;
    }
}
