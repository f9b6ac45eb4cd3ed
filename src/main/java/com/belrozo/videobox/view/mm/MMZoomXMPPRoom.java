package com.belrozo.videobox.view.mm;

import java.io.Serializable;

/** A public channel as a search finds it. */
public class MMZoomXMPPRoom implements Serializable {
    private final String jid;
    private final String name;
    private final boolean joined;
    private final boolean meetingChannel;

    public MMZoomXMPPRoom(String jid, String name, boolean joined, boolean meetingChannel) {
        this.jid = jid;
        this.name = name;
        this.joined = joined;
        this.meetingChannel = meetingChannel;
    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    /** True when I am already a member. */
    public boolean isJoined() {
        return joined;
    }

    /** True for the chat channel of a meeting, which one joins without asking. */
    public boolean isMeetingChannel() {
        return meetingChannel;
    }

    /** The name, as a list shows it. */
    @Override
    public String toString() {
        return name;
    }
}
