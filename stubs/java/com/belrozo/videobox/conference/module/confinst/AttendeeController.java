// Stand-in for the conference engine's webinar attendee controller: attendees by their jid.
package com.belrozo.videobox.conference.module.confinst;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;

public class AttendeeController {
    private final CmmUserList userList;

    AttendeeController(CmmUserList userList) {
        this.userList = userList;
    }

    /** Removes the attendee with this jid; myself must be host or co-host. */
    public boolean expelAttendee(@Nullable String jid) {
        return userList.isMyselfHostOrCoHost() && userList.removeUser(userList.getUserByJid(jid));
    }

    /** Renames the attendee with this jid; myself must be host or co-host. */
    public boolean changeAttendeeName(@Nullable String jid, @Nullable String newName) {
        CmmUser attendee = userList.getUserByJid(jid);
        return attendee != null && userList.changeUserName(attendee.getNodeId(), newName);
    }
}
