// Stand-in for the conference engine's webinar Q&A component: my webinar role and the attendees.
package com.belrozo.videobox.confapp.qa;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ZoomQAComponent {
    private final Map<String, ZoomQABuddy> buddies = new HashMap<>();
    private boolean webinarAttendee = true;

    /** True when I attend the webinar rather than sit on its panel. */
    public boolean isWebinarAttendee() {
        return webinarAttendee;
    }

    public void setWebinarAttendee(boolean webinarAttendee) {
        this.webinarAttendee = webinarAttendee;
    }

    public void addBuddy(ZoomQABuddy buddy) {
        buddies.put(buddy.getJID(), buddy);
    }

    @Nullable
    public ZoomQABuddy getBuddyByJID(@Nullable String jid) {
        return jid == null ? null : buddies.get(jid);
    }
}
