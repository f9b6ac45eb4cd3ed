// Stand-in for the conference engine's context of the in-memory meeting: its kind and its settings.
package com.belrozo.videobox.conference.jni.confinst;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Holds the meeting context as plain fields: each getter returns what its setter last stored,
 * starting from type 1, every flag false and no meeting item. setRegisterLinks replaces all three
 * registration links together.
 */
public class IDefaultConfContext {
    @Nullable
    private MeetingInfoProtos.MeetingInfoProto meetingItem;
    private int confinstType = 1;
    private boolean webinar;
    private boolean loginUser;
    private boolean silentMode;
    private boolean reportIssueEnabled;
    private boolean allowUserRejoinAfterRemove;
    private String registerAccountOwnerLink = "";
    private String registerTermsLink = "";
    private String registerPrivacyPolicyLink = "";

    /** The meeting's details: its host's name and its join link. */
    @Nullable
    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        return meetingItem;
    }

    public void setMeetingItem(@Nullable MeetingInfoProtos.MeetingInfoProto meetingItem) {
        this.meetingItem = meetingItem;
    }

    public int getConfinstType() {
        return confinstType;
    }

    public void setConfinstType(int confinstType) {
        this.confinstType = confinstType;
    }

    public boolean isWebinar() {
        return webinar;
    }

    public void setWebinar(boolean webinar) {
        this.webinar = webinar;
    }

    public boolean isLoginUser() {
        return loginUser;
    }

    public void setLoginUser(boolean loginUser) {
        this.loginUser = loginUser;
    }

    /** True while myself waits in the waiting room. */
    public boolean inSilentMode() {
        return silentMode;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public boolean isReportIssueEnabled() {
        return reportIssueEnabled;
    }

    public void setReportIssueEnabled(boolean reportIssueEnabled) {
        this.reportIssueEnabled = reportIssueEnabled;
    }

    public boolean isAllowUserRejoinAfterRemove() {
        return allowUserRejoinAfterRemove;
    }

    public void setAllowUserRejoinAfterRemove(boolean allowUserRejoinAfterRemove) {
        this.allowUserRejoinAfterRemove = allowUserRejoinAfterRemove;
    }

    public String getRegisterAccountOwnerLink() {
        return registerAccountOwnerLink;
    }

    public String getRegisterTermsLink() {
        return registerTermsLink;
    }

    public String getRegisterPrivacyPolicyLink() {
        return registerPrivacyPolicyLink;
    }

    /** The webinar's registration links: account owner, terms, privacy policy. */
    public void setRegisterLinks(String ownerLink, String termsLink, String privacyPolicyLink) {
        registerAccountOwnerLink = ownerLink;
        registerTermsLink = termsLink;
        registerPrivacyPolicyLink = privacyPolicyLink;
    }
}
