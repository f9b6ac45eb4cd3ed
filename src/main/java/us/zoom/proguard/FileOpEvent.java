/*
 * Immutable record of one file transfer step on a message. It holds the session id, the message id
 * and the step code, all fixed at construction.
 */
package us.zoom.proguard;

/** A file transfer step of a message: 1 progress, 2 added, 3 finished. */
public class FileOpEvent {
    private final String sessionId;
    private final String messageId;
    private final int action;

    public FileOpEvent(String sessionId, String messageId, int action) {
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.action = action;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getAction() {
        return action;
    }
}
