package com.belrozo.videobox.util;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.view.mm.MMContentFileViewerFragment;
import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.androidlib.app.ZMActivity;

/** Chat file helpers. */
public class ChatDataManager {
    /** Opens the file of a file-link message in the file viewer. */
    public static void openFileMessage(FragmentActivity activity, MMMessageItem item) {
        if (activity instanceof ZMActivity && item != null) {
            MMContentFileViewerFragment.showFileViewer((ZMActivity) activity, item.sessionId, item.messageId,
                    item.messageXMPPGuid, 0, item.webFileId, 0);
        }
    }

    /** The server id of one of the message's files: the message's own id, with the index past the first. */
    public static String getWebFileId(MMMessageItem item, long fileIndex) {
        if (item == null || item.webFileId == null) {
            return null;
        }
        return fileIndex > 0 ? item.webFileId + "_" + fileIndex : item.webFileId;
    }
}
