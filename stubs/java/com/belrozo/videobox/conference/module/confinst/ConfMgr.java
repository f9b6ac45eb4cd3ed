// Stand-in for the conference engine's meeting manager: the topic of the in-memory meeting.
package com.belrozo.videobox.conference.module.confinst;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;

public class ConfMgr {
    @Nullable
    private String meetingTopic;
    private int lobbyCommand;
    @Nullable
    private String registeredName;
    @Nullable
    private String registeredEmail;
    private boolean registrationCancelled;

    public boolean isConfConnected() {
        return ConfInstanceManager.getInstance().getDefaultConfStatus().isConfConnected();
    }

    /** Mutes or unmutes my audio; refused while my audio is not connected. */
    public boolean muteMyAudio(boolean mute) {
        CmmUser myself = ConfInstanceManager.getInstance().getUserList().getMyself();
        if (myself == null || !myself.isAudioConnected()) {
            return false;
        }
        myself.setAudioMuted(mute);
        ConfInstanceManager.getInstance().fireUserEvent(ConfInstanceManager.USER_EVENT_CHANGED, myself.getNodeId());
        return true;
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

    /** A lobby command (1: enter again); the lobby keeps the last one. */
    public boolean sendLobbyCommand(int cmd) {
        lobbyCommand = cmd;
        return true;
    }

    public int getLobbyCommand() {
        return lobbyCommand;
    }

    /** The webinar registration of myself, or, with cancel, its cancellation. */
    public void registerWebinar(@Nullable String name, @Nullable String email, boolean cancel) {
        registrationCancelled = cancel;
        registeredName = cancel ? null : name;
        registeredEmail = cancel ? null : email;
    }

    @Nullable
    public String getRegisteredName() {
        return registeredName;
    }

    @Nullable
    public String getRegisteredEmail() {
        return registeredEmail;
    }

    public boolean isRegistrationCancelled() {
        return registrationCancelled;
    }
}
