// Stand-in for the conference engine's user: one participant of the in-memory meeting.
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CmmUser {
    private final long nodeId;
    @NonNull
    private String screenName;
    @Nullable
    private final String userGUID;
    @Nullable
    private final String jid;
    private boolean host;
    private boolean coHost;
    private boolean inGR;
    private boolean onHold;
    private boolean audioConnected;
    private boolean audioMuted = true;
    @NonNull
    private CmmUserNameTag nameTag;

    public CmmUser(long nodeId, @NonNull String screenName, @Nullable String userGUID, @Nullable String jid) {
        this.nodeId = nodeId;
        this.screenName = screenName;
        this.userGUID = userGUID;
        this.jid = jid;
        this.nameTag = new CmmUserNameTag(screenName, null, null);
    }

    public long getNodeId() {
        return nodeId;
    }

    @NonNull
    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(@NonNull String screenName) {
        this.screenName = screenName;
    }

    @Nullable
    public String getUserGUID() {
        return userGUID;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    /** The host and co-hosts may manage the meeting's participants and rooms. */
    public boolean isHostOrCoHost() {
        return host || coHost;
    }

    /** True while the user is in the backstage (green room). */
    public boolean isInGR() {
        return inGR;
    }

    public void setInGR(boolean inGR) {
        this.inGR = inGR;
    }

    /** True while the user waits in the waiting room. */
    public boolean isInWaitingRoom() {
        return onHold;
    }

    public void setInWaitingRoom(boolean onHold) {
        this.onHold = onHold;
    }

    /** True while the user's audio is connected (computer or phone). */
    public boolean isAudioConnected() {
        return audioConnected;
    }

    public void setAudioConnected(boolean audioConnected) {
        this.audioConnected = audioConnected;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    @NonNull
    public CmmUserNameTag getUserNameTag() {
        return nameTag;
    }

    public void setUserNameTag(@NonNull CmmUserNameTag nameTag) {
        this.nameTag = nameTag;
    }
}
