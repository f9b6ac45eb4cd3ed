// Stand-in for the native chat engine's messenger: holds its state in memory.
package com.belrozo.videobox.ptapp.mm;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ZoomMessenger {
    /** E2E options: the user's choice leaves it off, follows the peer, or turns it always on. */
    public static final int E2E_OPTION_ALWAYS = 2;
    /** e2eTryDecodeMessage answers: decrypted, still waiting for a key. */
    public static final int E2E_DECODE_OK = 0;
    public static final int E2E_DECODE_PENDING = 37;

    private boolean needMigrateDB = false;
    private ZoomBuddy myself;
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final Map<String, ZoomChatSession> sessions = new HashMap<>();
    private final Map<String, List<IMProtos.PinMessageInfo>> cachedPins = new HashMap<>();
    private final Set<String> blockedJids = new HashSet<>();
    private final ThreadDataProvider threadDataProvider = new ThreadDataProvider();
    private final ZoomPublicRoomSearchData publicRoomSearchData = new ZoomPublicRoomSearchData(this);
    private boolean connectionGood = true;
    private int e2eOption = 0;

    /** Drops all chat data and returns to a connected, empty state. */
    public void reset() {
        myself = null;
        buddies.clear();
        groups.clear();
        sessions.clear();
        cachedPins.clear();
        blockedJids.clear();
        connectionGood = true;
        e2eOption = 0;
        needMigrateDB = false;
    }

    /** Marks the local chat database to be encrypted at the next sign-in. */
    public void setNeedMigrateDB(boolean needMigrateDB) {
        this.needMigrateDB = needMigrateDB;
    }

    public boolean isNeedMigrateDB() {
        return needMigrateDB;
    }

    @Nullable
    public ZoomBuddy getMyself() {
        return myself;
    }

    /** Signs the given user in to chat; they are also a known buddy. */
    public void setMyself(ZoomBuddy me) {
        myself = me;
        addBuddy(me);
    }

    public void addBuddy(ZoomBuddy buddy) {
        buddies.put(buddy.getJid(), buddy);
    }

    @Nullable
    public ZoomBuddy getBuddyWithJID(String jid) {
        return jid == null ? null : buddies.get(jid);
    }

    public void addGroup(ZoomGroup group) {
        groups.put(group.getGroupID(), group);
    }

    @Nullable
    public ZoomGroup getGroupById(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public List<ZoomGroup> getGroups() {
        return new ArrayList<>(groups.values());
    }

    /** The chat with a known group or buddy; it is opened on first use. */
    @Nullable
    public ZoomChatSession getSessionById(String sessionId) {
        ZoomChatSession session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null && (getGroupById(sessionId) != null || getBuddyWithJID(sessionId) != null)) {
            session = new ZoomChatSession(this, sessionId);
            sessions.put(sessionId, session);
        }
        return session;
    }

    @Nullable
    public ZoomChatSession findSessionById(String sessionId) {
        return getSessionById(sessionId);
    }

    public boolean isConnectionGood() {
        return connectionGood;
    }

    /** The link to the chat server; while it is down no request can be sent. */
    public void setConnectionStatus(boolean good) {
        connectionGood = good;
    }

    public int e2eGetMyOption() {
        return e2eOption;
    }

    public void e2eSetMyOption(int option) {
        e2eOption = option;
    }

    /**
     * Decrypts a waiting message when its key can be had: the sender is me or has an online E2E
     * resource and the connection is good. Reports the new state through E2E_MessageStateUpdate.
     */
    public int e2eTryDecodeMessage(final String sessionId, final String messageId) {
        ZoomChatSession session = getSessionById(sessionId);
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        if (message == null || !connectionGood) {
            return E2E_DECODE_PENDING;
        }
        if (message.getMessageState() != ZoomMessage.STATE_DECRYPTING) {
            return E2E_DECODE_OK;
        }
        ZoomBuddy sender = getBuddyWithJID(message.getSenderID());
        boolean keyReachable = sender != null && (sender == myself || sender.hasOnlineE2EResource());
        if (!keyReachable || !message.decrypt()) {
            return E2E_DECODE_PENDING;
        }
        final int state = message.getMessageState();
        ZoomMessengerUI.getInstance().post(l -> l.E2E_MessageStateUpdate(sessionId, messageId, state));
        return E2E_DECODE_OK;
    }

    public boolean blockUserIsBlocked(String jid) {
        return blockedJids.contains(jid);
    }

    public void blockUser(String jid, boolean block) {
        if (block) {
            blockedJids.add(jid);
        } else {
            blockedJids.remove(jid);
        }
    }

    /** An information barrier now separates me from these users; listeners hear it. */
    public void setBlockedByIB(final List<String> jids) {
        for (String jid : jids) {
            ZoomBuddy buddy = getBuddyWithJID(jid);
            if (buddy != null) {
                buddy.setIMBlockedByIB(true);
            }
        }
        final List<String> copy = new ArrayList<>(jids);
        ZoomMessengerUI.getInstance().post(l -> l.indicate_BuddyBlockedByIB(copy));
    }

    /** A buddy's presence changed; listeners hear it. */
    public void setBuddyOnline(final String jid, boolean online) {
        ZoomBuddy buddy = getBuddyWithJID(jid);
        if (buddy == null) {
            return;
        }
        buddy.setOnline(online);
        ZoomMessengerUI.getInstance().post(l -> l.Indicate_BuddyPresenceChanged(jid));
    }

    @Nullable
    public ThreadDataProvider getThreadDataProvider() {
        return threadDataProvider;
    }

    /** Where the engine stores a message's downloaded file. */
    String getDownloadPath(String sessionId, String messageId) {
        File dir = new File(VideoBoxApplication.getNonNullInstance().getFilesDir(), "im/" + sessionId);
        return new File(dir, messageId).getPath();
    }

    /**
     * Asks the server for a page of the session's pin history, starting at the cursor (0 = the
     * most recent). The answer comes through Indicate_QueryPinMessageHistory with the cursor of
     * the next page, 0 when there is none; the entries also fill the local cache. Returns the
     * request id, empty when the request cannot be sent.
     */
    public String queryPinMessageHistory(final String sessionId, long cursor, int count) {
        ZoomChatSession session = getSessionById(sessionId);
        if (session == null || !connectionGood || count <= 0) {
            return "";
        }
        List<IMProtos.PinMessageInfo> history = session.getPinHistory();
        int from = (int) Math.min(Math.max(cursor, 0), history.size());
        int to = Math.min(from + count, history.size());
        final List<IMProtos.PinMessageInfo> page = new ArrayList<>(history.subList(from, to));
        final long next = to < history.size() ? to : 0;
        List<IMProtos.PinMessageInfo> cache = cachedPins.get(sessionId);
        if (cache == null) {
            cache = new ArrayList<>();
            cachedPins.put(sessionId, cache);
        }
        for (IMProtos.PinMessageInfo info : page) {
            removeCachedPin(sessionId, info.getMessage().getGuid());
            cache.add(info);
        }
        final String reqId = UUID.randomUUID().toString();
        ZoomMessengerUI.getInstance().post(l -> l.Indicate_QueryPinMessageHistory(reqId, 0, "", page, next));
        return reqId;
    }

    /** The pins this device has already received for the session; empty when none. */
    public List<IMProtos.PinMessageInfo> getCachedPinMessageHistory(String sessionId) {
        List<IMProtos.PinMessageInfo> cache = cachedPins.get(sessionId);
        return cache == null ? Collections.<IMProtos.PinMessageInfo>emptyList() : new ArrayList<>(cache);
    }

    void removeCachedPin(String sessionId, String guid) {
        List<IMProtos.PinMessageInfo> cache = cachedPins.get(sessionId);
        if (cache == null) {
            return;
        }
        for (int i = cache.size() - 1; i >= 0; i--) {
            if (cache.get(i).getMessage().getGuid().equals(guid)) {
                cache.remove(i);
            }
        }
    }

    public ZoomPublicRoomSearchData getPublicRoomSearchData() {
        return publicRoomSearchData;
    }

    /**
     * Asks for the name of a channel shown by a link. The answer comes through
     * notify_PreviewGroupInfoReceivedImpl: result 0 with the name, or 12 when no public channel
     * has this id. Returns the request id, empty when the request cannot be sent.
     */
    public String fetchPreviewGroupInfo(String groupId) {
        if (!connectionGood || groupId == null) {
            return "";
        }
        ZoomGroup group = getGroupById(groupId);
        boolean visible = group != null && (group.isPublicRoom() || group.amIInGroup());
        final String reqId = UUID.randomUUID().toString();
        IMProtos.PrevewGroupInfo.Builder b = IMProtos.PrevewGroupInfo.newBuilder()
                .setReqID(reqId).setGroupID(groupId).setResult(visible ? 0 : 12);
        if (visible) {
            b.setGroupName(group.getGroupName());
        }
        final IMProtos.PrevewGroupInfo info = b.build();
        ZoomMessengerUI.getInstance().post(l -> l.notify_PreviewGroupInfoReceivedImpl(info));
        return reqId;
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
