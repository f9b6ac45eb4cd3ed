package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

import java.io.Serializable;

/**
 * Whom a meeting chat message goes to. nodeID 0 is everyone and 1 all panelists; other values are
 * one user's node id.
 */
public class ConfChatAttendeeItem implements Serializable {
    public final String name;
    public final String email;
    public final long nodeID;
    public final String jid;
    public final int role;

    public ConfChatAttendeeItem(String name, String email, long nodeID, String jid, int role) {
        this.name = name;
        this.email = email;
        this.nodeID = nodeID;
        this.jid = jid;
        this.role = role;
    }

    /** A webinar attendee. */
    public ConfChatAttendeeItem(ZoomQABuddy buddy) {
        this(buddy.getName(), null, buddy.getNodeID(), buddy.getJID(), -1);
    }
}
