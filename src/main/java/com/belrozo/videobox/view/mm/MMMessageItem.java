/*
 * Copies what a message row needs from a ZoomMessage into public fields, so rows read plain values
 * instead of calling into the messenger. fromZoomMessage fills an item once. Fields it does not
 * set, such as isPinned, pinner, isPlaying and isDownloading, keep their defaults until other code
 * sets them. createView gives the row view that shows an item, reusing a recycled row when it can.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.utils.ZmStringUtils;

/** One chat message as a row shows it. */
public class MMMessageItem {
    public String messageId;
    public String messageXMPPGuid;
    public String sessionId;
    /** The message kind; also the row's view type, below 67. */
    public int messageType;
    /**
     * Checked against ZoomMessage.STATE_DECRYPTING by isDecryptPending.
     */
    public int messageState;
    public long serverSideTime;
    /**
     * The path of the message's first file, index 0.
     */
    public String localFilePath;
    public String fileName;
    public String webFileId;
    public String fromJid;
    public String fromScreenName;
    public IMAddrBookItem fromContact;
    public CharSequence message;
    public boolean isE2E;
    public boolean isGroupMessage;
    public boolean isPlaying;
    public boolean isPlayed;
    public boolean isDownloading;
    public boolean isFileDownloaded;
    public boolean isPreviewDownloadFailed;
    public int previewDownloadError;
    public boolean hasPreviewAttachment;
    public String previewAttachmentPath;
    /** Links in the text that get a preview. */
    public List<String> linkPreviews;
    /** Length of a voice message in seconds. */
    public int audioLength;
    public int commentsCount;
    public boolean isSentByMe;
    public boolean isComment;
    public String threadId;
    public long threadServerTime;
    public boolean isPinned;
    /** Jid of who pinned it. */
    public String pinner;

    /** True while an encrypted message waits for its key. */
    public boolean isDecryptPending() {
        // Both conditions are needed: a message that is not E2E never counts as pending, whatever
        // its state.
        return isE2E && messageState == ZoomMessage.STATE_DECRYPTING;
    }

    public boolean isGroupChat() {
        return isGroupMessage;
    }

    /** The row for the item: the recycled view when it is a row, else a new one. */
    public static AbsMessageView createView(Context context, int type, @Nullable View convertView) {
        // Any AbsMessageView is reused as it is, whatever type is asked for; anything else,
        // including null, gets a new MessageRowView.
        if (convertView instanceof AbsMessageView) {
            return (AbsMessageView) convertView;
        }
        return new MessageRowView(context);
    }

    @Nullable
    public static MMMessageItem fromZoomMessage(ZoomMessage message, String sessionId, ZoomMessenger messenger,
                                                boolean isGroup, boolean isMine, Context context,
                                                IMAddrBookItem sessionContact, MMFileContentMgr fileMgr,
                                                boolean isThread, boolean isPinView) {
        // A null message gives null rather than an empty item, so callers must check the result.
        if (message == null) {
            return null;
        }
        MMMessageItem item = new MMMessageItem();
        item.messageId = message.getMessageID();
        item.messageXMPPGuid = message.getMessageXMPPGuid();
        item.sessionId = sessionId;
        item.messageType = message.getMessageType();
        item.messageState = message.getMessageState();
        item.serverSideTime = message.getServerSideTime();
        item.fromJid = message.getSenderID();
        item.fromScreenName = message.getSenderName();
        // For my own messages and for group messages, the contact is looked up by the sender's
        // jid; for someone else's message outside a group, the sessionContact passed in is used.
        item.fromContact = isMine || isGroup ? IMAddrBookItem.fromZoomBuddy(messenger.getBuddyWithJID(item.fromJid))
                : sessionContact;
        item.isE2E = message.isE2EMessage();
        item.message = message.getBody();
        item.isGroupMessage = isGroup;
        item.isSentByMe = isMine;
        item.isPlayed = message.isPlayed();
        item.audioLength = message.getAudioLength();
        item.fileName = message.getFileName();
        item.webFileId = message.getWebFileId();
        item.localFilePath = message.getLocalFilePath(0);
        // True only when the path is non-empty and a file exists there; e.g. a path that is set
        // but whose file has been deleted gives false.
        item.isFileDownloaded = !ZmStringUtils.isEmptyOrNull(item.localFilePath) && new File(item.localFilePath).exists();
        item.hasPreviewAttachment = message.hasPreviewAttachment();
        item.previewAttachmentPath = message.getPreviewAttachmentPath();
        item.commentsCount = message.getTotalCommentsCount();
        item.isComment = message.isComment();
        item.threadId = message.getThreadID();
        item.threadServerTime = message.getThreadTime();
        // Taken from the body just stored, so it lists the links found in the message text.
        item.linkPreviews = ZmStringUtils.getUrls(item.message);
        return item;
    }
}
