// Stand-in for the conference engine's meeting manager: starts and joins the in-memory meeting, its topic.
package com.belrozo.videobox.conference.module.confinst;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

public class ConfMgr {
    /** The meeting server's site when no other is named or signed in to. */
    private static final String MEETING_SITE = "https://meet.example.com";
    /** The node id of myself in a meeting this device starts or joins. */
    private static final long MY_NODE_ID = 16778240L;

    private long nextMeetingNumber = 86000000001L;
    @Nullable
    private String meetingTopic;
    private int lobbyCommand;
    @Nullable
    private String registeredName;
    @Nullable
    private String registeredEmail;
    private boolean registrationCancelled;

    /** Starts my meeting of this number, or a new one for 0, with myself as its host; it connects at once. */
    public long startConf(long meetingNumber, boolean videoOn) {
        long number = meetingNumber != 0 ? meetingNumber : nextMeetingNumber++;
        connect(number, null, null, true, true, videoOn);
        return number;
    }

    /**
     * Joins the meeting of this number as myself under the name (my signed-in name if none), with audio and video as chosen;
     * as the server does, myself hosts it when it is the signed-in account's personal or scheduled meeting.
     */
    public boolean joinConf(long meetingNumber, @Nullable String screenName, @Nullable String vanityUrl,
                            boolean audioOn, boolean videoOn) {
        if (meetingNumber <= 0) {
            return false;
        }
        PTApp app = PTApp.getInstance();
        MeetingHelper meetings = app.getMeetingHelper();
        boolean mine = app.isWebSignedOn() && meetings != null && (meetings.getPMIMeetingItem().getMeetingNo() == meetingNumber
                || meetings.getMeetingItemByNumber(meetingNumber) != null);
        connect(meetingNumber, screenName, vanityUrl, mine, audioOn, videoOn);
        return true;
    }

    private void connect(long number, @Nullable String screenName, @Nullable String vanityUrl,
                         boolean host, boolean audioOn, boolean videoOn) {
        ConfInstanceManager conf = ConfInstanceManager.getInstance();
        ZoomBuddy signedIn = PTApp.getInstance().getZoomMessenger().getMyself();
        String name = screenName != null && !screenName.trim().isEmpty() ? screenName.trim()
                : signedIn != null ? signedIn.getScreenName() : "";
        CmmUserList users = conf.getUserList();
        users.clear();
        CmmUser myself = new CmmUser(MY_NODE_ID, name, null, null);
        myself.setHost(host);
        myself.setAudioConnected(audioOn);
        users.addUser(myself, true);
        VideoSessionMgr video = conf.getDefaultConfInst().getVideoObj();
        video.setVideoOn(MY_NODE_ID, videoOn);
        video.setActiveUser(MY_NODE_ID);
        String site = vanityUrl != null && !vanityUrl.isEmpty() ? "https://" + vanityUrl
                : PTApp.getInstance().getWebDomain() != null ? PTApp.getInstance().getWebDomain() : MEETING_SITE;
        MeetingInfoProtos.MeetingInfoProto item = MeetingInfoProtos.MeetingInfoProto.newBuilder()
                .setMeetingHostName(host ? name : "").setJoinMeetingUrl(site + "/j/" + number).build();
        conf.getDefaultConfContext().setMeetingItem(item);
        PTApp.getInstance().setActiveMeetingItem(item);
        conf.getDefaultConfStatus().setConfConnected(true);
    }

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
