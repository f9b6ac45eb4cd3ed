// Stand-in for the conference engine's webinar Q&A attendee record: one attendee held in memory.
package com.belrozo.videobox.confapp.qa;

public class ZoomQABuddy {
    private final String jid;
    private final String name;
    private final long nodeID;

    public ZoomQABuddy(String jid, String name, long nodeID) {
        this.jid = jid;
        this.name = name;
        this.nodeID = nodeID;
    }

    public String getJID() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public long getNodeID() {
        return nodeID;
    }
}
