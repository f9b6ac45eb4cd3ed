/*
 * search stores the filter and asks the messenger's public room search data for matches. When the
 * answer comes in, onSearchResponse calls loadRooms, which rebuilds the whole list from the search
 * result. Group actions and group info updates also rebuild it, so each channel's joined state
 * stays current. reset clears the filter, which makes loadRooms do nothing until the next search.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomPublicRoomSearchData;
import com.belrozo.videobox.view.mm.MMZoomXMPPRoom;

import java.util.List;

import us.zoom.proguard.JoinPublicChannelListener;
import us.zoom.proguard.UpdateEmptyViewListener;

/**
 * Lists the public channels that the chat server finds for a keyword. Tapping a channel I am in
 * opens its chat; tapping another asks to join it.
 */
public class IMSearchView extends ListView {
    private final ArrayAdapter<MMZoomXMPPRoom> adapter;
    /**
     * Null means no search is active; loadRooms ignores results while it is null.
     */
    @Nullable
    private String filter;
    private int footerType;
    private int searchType;
    private boolean jumpChats;
    @Nullable
    private UpdateEmptyViewListener emptyViewListener;
    @Nullable
    private JoinPublicChannelListener joinListener;

    public IMSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
        // A tap does nothing until a join listener is set.
        setOnItemClickListener((parent, view, position, id) -> {
            MMZoomXMPPRoom room = adapter.getItem(position);
            if (room == null || joinListener == null) {
                return;
            }
            // A joined channel opens its chat; any other channel asks to join, passing whether it
            // is a meeting channel.
            if (room.isJoined()) {
                joinListener.onStartChat(room.getJid());
            } else {
                joinListener.onJoinPublicChannel(room.getJid(), room.isMeetingChannel());
            }
        });
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setJumpChats(boolean jumpChats) {
        this.jumpChats = jumpChats;
    }

    public void setUpdateEmptyViewListener(@Nullable UpdateEmptyViewListener listener) {
        emptyViewListener = listener;
    }

    public void setJoinPublicChannel(@Nullable JoinPublicChannelListener listener) {
        joinListener = listener;
    }

    @Nullable
    public String getFilter() {
        return filter;
    }

    /**
     * Clearing the filter also stops later group updates from filling the list again.
     */
    public void reset() {
        filter = null;
        adapter.clear();
    }

    public boolean isResultEmpty() {
        return adapter.isEmpty();
    }

    /** Asks the chat server for the channels matching the filter; the answer is onSearchResponse. */
    public void search(String filter, boolean force, boolean remote, boolean local) {
        // The filter is set before the request, so loadRooms accepts the answer; without a
        // messenger no request is sent, but the filter is still kept.
        this.filter = filter;
        ZoomPublicRoomSearchData data = getSearchData();
        if (data != null) {
            data.searchRoom(filter);
        }
    }

    /** status 0: the search data holds the channels found. */
    public void onSearchResponse(int status, int totalCount, int step) {
        // Any other status leaves the list as it was.
        if (status == 0) {
            loadRooms();
        }
    }

    public void onSearchBuddyByKey(String key, int error) {
    }

    public void onLocalSearchContactResponse(String key, List<String> jids) {
    }

    public void onConfirmMessageSent(String sessionId, String messageId, int result) {
    }

    public void onIndicateMessageReceived(String sessionId, String messageId, String reqId) {
    }

    /** A join or leave changes whether a channel opens or asks to join. */
    public void onGroupAction(int action, GroupAction groupAction, String reqId) {
        // Any action reloads from the last search result, so a channel just joined now opens
        // instead of asking to join.
        loadRooms();
    }

    public void onGroupInfoUpdated(String groupId) {
        loadRooms();
    }

    private void loadRooms() {
        ZoomPublicRoomSearchData data = getSearchData();
        // Without search data or an active search, the list is left as it is.
        if (data == null || filter == null) {
            return;
        }
        // The list is rebuilt in full, so channels that no longer match are dropped.
        adapter.clear();
        for (ZoomGroup group : data.getSearchResult()) {
            adapter.add(new MMZoomXMPPRoom(group.getGroupID(), group.getGroupName(), group.amIInGroup(),
                    group.isMeetingChannel()));
        }
        // The listener hears true when the search found no channel, after every rebuild.
        if (emptyViewListener != null) {
            emptyViewListener.onUpdateEmptyView(adapter.isEmpty());
        }
    }

    @Nullable
    private static ZoomPublicRoomSearchData getSearchData() {
        // Null while there is no messenger; every caller checks for it.
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getPublicRoomSearchData();
    }
}
