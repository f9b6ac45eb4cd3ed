package com.belrozo.videobox.util;

import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.ArrayList;
import java.util.List;

/** Link previews of messages. */
public class LinkPreviewUtils {
    /** The links of the message that get a preview; the engine reports each preview by its link. */
    public static List<String> getLinkPreviewUrls(MMMessageItem item) {
        return item == null || item.linkPreviews == null ? new ArrayList<>() : new ArrayList<>(item.linkPreviews);
    }
}
