package us.zoom.proguard;

import com.belrozo.videobox.view.mm.MMMessageItem;

/** A tap in a message row that the screen showing it handles: here, a channel link to preview. */
public class MessageEvent {
    private final MMMessageItem messageItem;
    private final String previewLink;

    /** previewLink is the id of the channel the link points to. */
    public MessageEvent(MMMessageItem messageItem, String previewLink) {
        this.messageItem = messageItem;
        this.previewLink = previewLink;
    }

    public MMMessageItem getMessageItem() {
        return messageItem;
    }

    public String getPreviewLink() {
        return previewLink;
    }
}
