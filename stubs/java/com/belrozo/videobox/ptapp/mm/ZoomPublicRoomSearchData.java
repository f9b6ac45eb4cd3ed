// Stand-in for the chat engine's public-channel directory: joins channels the messenger holds.
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZoomPublicRoomSearchData {
    private final ZoomMessenger messenger;

    ZoomPublicRoomSearchData(ZoomMessenger messenger) {
        this.messenger = messenger;
    }

    /**
     * Joins a public channel. The answer comes through ZoomPublicRoomSearchUI: onForbidJoinRoom
     * with 1 when an information barrier separates me from its owner, else onJoinRoom with 0.
     * Returns false when the request cannot be sent or no such public channel exists.
     */
    public boolean joinRoom(String groupId) {
        ZoomGroup group = messenger.getGroupById(groupId);
        ZoomBuddy me = messenger.getMyself();
        if (group == null || !group.isPublicRoom() || me == null || !messenger.isConnectionGood()) {
            return false;
        }
        ZoomBuddy owner = messenger.getBuddyWithJID(group.getOwnerJid());
        boolean forbidden = owner != null && owner.isIMBlockedByIB();
        if (!forbidden) {
            group.addMember(me.getJid());
        }
        // The server answers after the request returns and the UI has run what it queued with it.
        new Handler(Looper.getMainLooper()).post(() ->
                ZoomPublicRoomSearchUI.getInstance().postJoinResult(groupId, forbidden, forbidden ? 1 : 0));
        return true;
    }

    /** A search is answered within searchRoom, so none is ever left to cancel. */
    public void cancelSearch() {
    }

    private final List<ZoomGroup> searchResult = new ArrayList<>();

    /**
     * Asks the server for the public channels whose name holds the keyword, ignoring case. The
     * answer comes through onSearchResponse (0, count, 0); the channels are then in
     * getSearchResult. Returns false when the request cannot be sent.
     */
    public boolean searchRoom(String keyword) {
        if (keyword == null || keyword.trim().isEmpty() || !messenger.isConnectionGood()) {
            return false;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        searchResult.clear();
        for (ZoomGroup group : messenger.getGroups()) {
            if (group.isPublicRoom() && group.getGroupName().toLowerCase(Locale.ROOT).contains(key)) {
                searchResult.add(group);
            }
        }
        ZoomPublicRoomSearchUI.getInstance().postSearchResponse(0, searchResult.size(), 0);
        return true;
    }

    public List<ZoomGroup> getSearchResult() {
        return new ArrayList<>(searchResult);
    }
}
