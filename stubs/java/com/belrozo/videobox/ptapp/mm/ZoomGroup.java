// Stand-in for the chat engine's group/channel record: one group held in memory.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

public class ZoomGroup {
    /** Pin settings: anyone may pin, only admins may pin, pinning is off. */
    public static final int PIN_ANYONE = 0;
    public static final int PIN_ADMINS = 1;
    public static final int PIN_DISABLED = 2;

    private final String groupID;
    private final String groupName;
    private final boolean room;
    private boolean publicRoom;
    private boolean forceE2E;
    private String ownerJid;
    private int pinSetting = PIN_ANYONE;
    private final List<String> members = new ArrayList<>();

    /** room: a channel rather than a group chat. */
    public ZoomGroup(String groupID, String groupName, boolean room) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.room = room;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isRoom() {
        return room;
    }

    public boolean isPublicRoom() {
        return publicRoom;
    }

    public ZoomGroup setPublicRoom(boolean publicRoom) {
        this.publicRoom = publicRoom;
        return this;
    }

    public boolean isForceE2EGroup() {
        return forceE2E;
    }

    public ZoomGroup setForceE2E(boolean forceE2E) {
        this.forceE2E = forceE2E;
        return this;
    }

    public String getOwnerJid() {
        return ownerJid;
    }

    /** The owner is also a member. */
    public ZoomGroup setOwner(String jid) {
        ownerJid = jid;
        addMember(jid);
        return this;
    }

    public int getPinSetting() {
        return pinSetting;
    }

    public ZoomGroup setPinSetting(int pinSetting) {
        this.pinSetting = pinSetting;
        return this;
    }

    public ZoomGroup addMember(String jid) {
        if (jid != null && !members.contains(jid)) {
            members.add(jid);
        }
        return this;
    }

    private static String myJid() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy me = messenger == null ? null : messenger.getMyself();
        return me == null ? null : me.getJid();
    }

    public boolean amIInGroup() {
        String me = myJid();
        return me != null && members.contains(me);
    }

    /** True when the signed-in user owns the group and may change its settings. */
    public boolean isGroupOperatorable() {
        String me = myJid();
        return me != null && me.equals(ownerJid);
    }

    /** Members other than me whose end-to-end resource is online. */
    public List<String> getE2EOnLineMembers() {
        List<String> result = new ArrayList<>();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null) {
            return result;
        }
        String me = myJid();
        for (String jid : members) {
            ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
            if (buddy != null && !jid.equals(me) && buddy.hasOnlineE2EResource()) {
                result.add(jid);
            }
        }
        return result;
    }

    private boolean meetingChannel;

    /** True for the chat channel of a meeting: anyone in the meeting may join without asking. */
    public boolean isMeetingChannel() {
        return meetingChannel;
    }

    public ZoomGroup setMeetingChannel(boolean meetingChannel) {
        this.meetingChannel = meetingChannel;
        return this;
    }
}
