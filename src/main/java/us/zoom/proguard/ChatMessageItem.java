package us.zoom.proguard;

/** The payload of CHAT_MESSAGE_DELETED: the message that is gone. */
public class ChatMessageItem {
    private final String messageId;

    public ChatMessageItem(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
