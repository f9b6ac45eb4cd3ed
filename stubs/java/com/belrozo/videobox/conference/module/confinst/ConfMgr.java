// Stand-in for the conference engine's meeting manager: the topic of the in-memory meeting.
package com.belrozo.videobox.conference.module.confinst;

import androidx.annotation.Nullable;

public class ConfMgr {
    @Nullable
    private String meetingTopic;

    public boolean isConfConnected() {
        return ConfInstanceManager.getInstance().getDefaultConfStatus().isConfConnected();
    }

    @Nullable
    public String getMeetingTopic() {
        return meetingTopic;
    }

    /** Changes the topic; refused while the meeting is not connected or for a blank topic. */
    public boolean setMeetingTopic(@Nullable String topic) {
        if (!isConfConnected() || topic == null || topic.trim().isEmpty()) {
            return false;
        }
        meetingTopic = topic;
        return true;
    }
}
