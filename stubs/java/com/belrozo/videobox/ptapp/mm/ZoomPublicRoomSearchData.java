// Stand-in for the chat engine's public-channel directory: joins channels the messenger holds.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI;

public class ZoomPublicRoomSearchData {
    private final ZoomMessenger messenger;
    private boolean searching;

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
        ZoomPublicRoomSearchUI.getInstance().postJoinResult(groupId, forbidden, forbidden ? 1 : 0);
        return true;
    }

    public boolean isSearching() {
        return searching;
    }

    public void cancelSearch() {
        searching = false;
    }
}
