// Stand-in for the native chat engine's messenger: holds its state in memory.
package com.belrozo.videobox.ptapp.mm;

import android.net.Uri;

import androidx.annotation.Nullable;

public class ZoomMessenger {
    private boolean needMigrateDB = false;

    /** Marks the local chat database to be encrypted at the next sign-in. */
    public void setNeedMigrateDB(boolean needMigrateDB) {
        this.needMigrateDB = needMigrateDB;
    }

    public boolean isNeedMigrateDB() {
        return needMigrateDB;
    }

    /** Version of the rich-text format this engine writes into messages. */
    private static final long FONT_STYLE_VERSION = 1L;
    /** The web domain whose "/wb/" pages are whiteboards. */
    private String webDomain = "belrozo.example";
    private boolean allowWhiteboardPreviewShareToChat = true;

    public long getFontStyleVersion() {
        return FONT_STYLE_VERSION;
    }

    public void setWebDomain(String webDomain) {
        this.webDomain = webDomain;
    }

    /** The account's policy on whiteboard link previews in chat. */
    public void setAllowWhiteboardPreviewShareToChat(boolean allow) {
        allowWhiteboardPreviewShareToChat = allow;
    }

    public boolean isAllowWhiteboardPreviewShareToChat() {
        return allowWhiteboardPreviewShareToChat;
    }

    /** True for a link to a whiteboard page on the account's web domain. */
    public boolean isWhiteboardURL(@Nullable String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.contains("://") ? url : "https://" + url);
        String host = uri.getHost();
        String path = uri.getPath();
        return host != null && (host.equals(webDomain) || host.endsWith("." + webDomain))
                && path != null && path.startsWith("/wb/");
    }
}
