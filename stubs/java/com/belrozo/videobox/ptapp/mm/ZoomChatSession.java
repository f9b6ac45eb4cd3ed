// Stand-in for the chat engine's conversation: one group or one-to-one chat held in memory, with its pins.
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ZoomChatSession {
    private final ZoomMessenger messenger;
    private final String sessionId;
    private final List<ZoomMessage> messages = new ArrayList<>();
    /** The server's pin history, most recent pin first. */
    private final List<IMProtos.PinMessageInfo> pinHistory = new ArrayList<>();
    private IMProtos.PinMessageInfo topPin;

    ZoomChatSession(ZoomMessenger messenger, String sessionId) {
        this.messenger = messenger;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return messenger.getGroupById(sessionId) != null;
    }

    @Nullable
    public ZoomGroup getSessionGroup() {
        return messenger.getGroupById(sessionId);
    }

    /** The peer of a one-to-one chat; null for a group. */
    @Nullable
    public ZoomBuddy getSessionBuddy() {
        return isGroup() ? null : messenger.getBuddyWithJID(sessionId);
    }

    /** Stores a message of this chat; a comment raises its thread's comment count. */
    public ZoomMessage addMessage(ZoomMessage message) {
        messages.add(message);
        if (message.isComment()) {
            ZoomMessage thread = getMessageById(message.getThreadID());
            if (thread != null) {
                thread.setTotalCommentsCount(thread.getTotalCommentsCount() + 1);
            }
        }
        return message;
    }

    /** A message arrives from the server: it is stored and listeners hear of it. */
    public ZoomMessage receiveMessage(final ZoomMessage message) {
        addMessage(message);
        ZoomMessengerUI.getInstance().post(l -> l.onIndicateMessageReceived(sessionId, "", message.getMessageID()));
        return message;
    }

    /** The sender changed the text on the server; listeners hear of it. False for an unknown message. */
    public boolean editMessage(final String messageId, String newBody) {
        final ZoomMessage message = getMessageById(messageId);
        if (message == null) {
            return false;
        }
        message.setBody(newBody);
        ZoomMessengerUI.getInstance().post(l -> l.Indicate_EditMessageResultIml(UUID.randomUUID().toString(),
                sessionId, messageId, message.getServerSideTime(), 0, true));
        return true;
    }

    /** The sender withdrew the message: its text is emptied and listeners hear of it. */
    public boolean revokeMessage(final String messageId) {
        final ZoomMessage message = getMessageById(messageId);
        ZoomBuddy me = messenger.getMyself();
        if (message == null) {
            return false;
        }
        message.setBody("");
        final boolean own = me != null && me.getJid().equals(message.getSenderID());
        ZoomMessengerUI.getInstance().post(l -> l.Indicate_RevokeMessageResult(UUID.randomUUID().toString(),
                sessionId, messageId, "", 0, message.getServerSideTime(), own, new ArrayList<String>()));
        return true;
    }

    /** Ids and XMPP guids are the same, so either finds the message. */
    @Nullable
    public ZoomMessage getMessageById(String messageId) {
        for (ZoomMessage m : messages) {
            if (m.getMessageID().equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    @Nullable
    public ZoomMessage getMessageByXMPPGuid(String guid) {
        return getMessageById(guid);
    }

    @Nullable
    public ZoomMessage getMessageByServerTime(long serverTime, boolean searchThreads) {
        for (ZoomMessage m : messages) {
            if (m.getServerSideTime() == serverTime && (searchThreads || !m.isComment())) {
                return m;
            }
        }
        return null;
    }

    /** The comments of a thread, oldest first. */
    public List<ZoomMessage> getCommentsOf(String threadId) {
        List<ZoomMessage> result = new ArrayList<>();
        for (ZoomMessage m : messages) {
            if (m.isComment() && m.getThreadID().equals(threadId)) {
                result.add(m);
            }
        }
        return result;
    }

    /** The thread roots of this chat, oldest first. */
    public List<ZoomMessage> getThreads() {
        List<ZoomMessage> result = new ArrayList<>();
        for (ZoomMessage m : messages) {
            if (!m.isComment()) {
                result.add(m);
            }
        }
        return result;
    }

    /** Writes the message's server file to the path and reports the result through onConfirmFileDownloaded. */
    public boolean downloadFileForMessage(final String messageId, final int fileIndex, String path, boolean autoOpen) {
        final ZoomMessage message = getMessageById(messageId);
        if (message == null || message.getServerFile() == null || path == null || !messenger.isConnectionGood()) {
            return false;
        }
        boolean written = writeFile(path, message.getServerFile());
        if (written) {
            message.setLocalFilePath(path);
        }
        ZoomMessengerUI.getInstance().post(l -> l.onConfirmFileDownloaded(sessionId, messageId, fileIndex, written ? 0 : 1));
        return true;
    }

    /** Writes the content to the path, making its folder; false when it can't. */
    private static boolean writeFile(String path, byte[] content) {
        File dir = new File(path).getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Images and files that are not on the device yet are fetched to the app's download folder. */
    public boolean checkAutoDownloadForMessage(String messageId) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null || message.getServerFile() == null || message.getLocalFilePath(0) != null) {
            return false;
        }
        int type = message.getMessageType();
        if (type != 4 && type != 5 && type != 27 && type != 28) {
            return false;
        }
        return downloadFileForMessage(messageId, 0, messenger.getDownloadPath(sessionId, messageId), false);
    }

    /**
     * Writes the message's preview picture beside its download and stores the path on the message;
     * the answer reports success, or a failure for a message without a preview picture.
     */
    public boolean downloadPreviewAttachmentForMessage(final String messageId) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null || !messenger.isConnectionGood()) {
            return false;
        }
        String path = messenger.getDownloadPath(sessionId, messageId + ".preview");
        boolean written = message.hasPreviewAttachment() && writeFile(path, message.getServerPreview());
        if (written) {
            message.setPreviewAttachmentPath(path);
        }
        ZoomMessengerUI.getInstance().post(l -> l.onConfirmPreviewPicFileDownloaded(sessionId, messageId, 0, written ? 0 : 1));
        return true;
    }

    @Nullable
    public IMProtos.PinMessageInfo getTopPinMessage() {
        return topPin;
    }

    List<IMProtos.PinMessageInfo> getPinHistory() {
        return pinHistory;
    }

    private int findPin(String guid) {
        for (int i = 0; i < pinHistory.size(); i++) {
            if (pinHistory.get(i).getMessage().getGuid().equals(guid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes the message with this server time the top pin (replacing the current one) and puts it
     * first in the history. Returns the request id, empty when the request cannot be sent.
     */
    public String topPinMessage(long serverTime) {
        ZoomMessage message = getMessageByServerTime(serverTime, true);
        ZoomBuddy me = messenger.getMyself();
        if (message == null || me == null || !messenger.isConnectionGood()) {
            return "";
        }
        IMProtos.PinMessageInfo info = IMProtos.PinMessageInfo.newBuilder()
                .setMessage(IMProtos.PinMessage.newBuilder()
                        .setGuid(message.getMessageID()).setSvrTime(serverTime))
                .setPinner(me.getJid()).build();
        int old = findPin(message.getMessageID());
        if (old >= 0) {
            pinHistory.remove(old);
        }
        pinHistory.add(0, info);
        topPin = info;
        return answer(0, info, null, PinCall.TOP);
    }

    /** Clears the top pin when it has this server time; the entry stays in the history. */
    public String unTopPinMessage(long serverTime) {
        if (!messenger.isConnectionGood()) {
            return "";
        }
        IMProtos.PinMessageInfo info = topPin;
        if (info == null || info.getMessage().getSvrTime() != serverTime) {
            return answer(1, null, null, PinCall.UNTOP);
        }
        topPin = null;
        return answer(0, info, null, PinCall.UNTOP);
    }

    /** Removes the entry with this server time from the history, and from the top when it is there. */
    public String removePinMessage(long serverTime) {
        if (!messenger.isConnectionGood()) {
            return "";
        }
        IMProtos.PinMessageInfo info = null;
        for (IMProtos.PinMessageInfo p : pinHistory) {
            if (p.getMessage().getSvrTime() == serverTime) {
                info = p;
            }
        }
        if (info == null) {
            return answer(1, null, null, PinCall.REMOVE);
        }
        pinHistory.remove(info);
        messenger.removeCachedPin(sessionId, info.getMessage().getGuid());
        String removedTop = null;
        if (topPin != null && topPin.getMessage().getSvrTime() == serverTime) {
            topPin = null;
            removedTop = info.getMessage().getGuid();
        }
        return answer(0, info, removedTop, PinCall.REMOVE);
    }

    private enum PinCall { TOP, UNTOP, REMOVE }

    private String answer(int result, IMProtos.PinMessageInfo info, String removedTop, final PinCall call) {
        final String reqId = UUID.randomUUID().toString();
        IMProtos.PinMessageInfoList.Builder list = IMProtos.PinMessageInfoList.newBuilder();
        if (info != null) {
            list.addPinMessageInfo(info);
        }
        IMProtos.PinMessageCallBackInfo.Builder b = IMProtos.PinMessageCallBackInfo.newBuilder()
                .setSessionID(sessionId).setResult(result).setPinMsgs(list).setHasRemovedTop(removedTop != null);
        if (removedTop != null) {
            b.setRemovedTopMsgID(removedTop);
        }
        final IMProtos.PinMessageCallBackInfo cb = b.build();
        ZoomMessengerUI.getInstance().post(l -> {
            if (call == PinCall.TOP) {
                l.Indicate_TopPinMessage(cb, reqId);
            } else if (call == PinCall.UNTOP) {
                l.Indicate_UnTopPinMessage(cb, reqId);
            } else {
                l.Indicate_RemovePinMessage(cb, reqId);
            }
        });
        return reqId;
    }
}
