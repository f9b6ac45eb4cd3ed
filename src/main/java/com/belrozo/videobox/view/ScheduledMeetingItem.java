/*
 * Holds the settings of one scheduled meeting as plain fields with getters and setters, so one
 * object can be filled by a form, passed between screens through Java serialization and read back.
 * Nothing is checked or derived: each setter stores its argument as given. The three list fields
 * have no setters and are reached only through their getters, so callers change them in place.
 */
package com.belrozo.videobox.view;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A scheduled meeting (or the personal meeting ID meeting) with the options the schedule form
 * sets. Serializable, as the screens hand it on in arguments and results.
 */
public class ScheduledMeetingItem implements Serializable {
    /**
     * Zero until setMeetingNo is called, as for any unset long field.
     */
    private long meetingNo;
    private boolean isPMI;
    /**
     * Starts as an empty string rather than null, so getTopic stays non-null unless setTopic is
     * passed null.
     */
    private String topic = "";
    /**
     * Set only together with templateName through setTemplate, which keeps the pair matched; both
     * are null on a new item.
     */
    private String templateId;
    private String templateName;
    private String trackingFieldValue;
    /**
     * Created empty with the item and never replaced, so adding to the list returned by
     * getAlternativeHosts is how hosts are added.
     */
    private ArrayList<String> alternativeHosts = new ArrayList<>();
    /**
     * Like alternativeHosts, filled in place through its getter.
     */
    private ArrayList<String> dataRegions = new ArrayList<>();
    /**
     * Like alternativeHosts, filled in place through its getter.
     */
    private ArrayList<String> approveOrBlockCountries = new ArrayList<>();
    private String audioType;
    private boolean e2eEncryption;
    private String authName;
    private boolean waitingRoom;
    private boolean joinBeforeHost;
    /**
     * Defaults to true, so a new item allows starting until setCanStartMeetingForMySelf(false) is
     * called.
     */
    private boolean mIsCanStartMeetingForMySelf = true;

    public long getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(long meetingNo) {
        this.meetingNo = meetingNo;
    }

    public boolean isPMI() {
        return isPMI;
    }

    public void setPMI(boolean isPMI) {
        this.isPMI = isPMI;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Replaces the id and the name in one call; passing null for both clears the template.
     */
    public void setTemplate(String templateId, String templateName) {
        this.templateId = templateId;
        this.templateName = templateName;
    }

    public String getTrackingFieldValue() {
        return trackingFieldValue;
    }

    public void setTrackingFieldValue(String trackingFieldValue) {
        this.trackingFieldValue = trackingFieldValue;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in this item and in what
     * it serializes.
     */
    public ArrayList<String> getAlternativeHosts() {
        return alternativeHosts;
    }

    public ArrayList<String> getDataRegions() {
        return dataRegions;
    }

    public ArrayList<String> getApproveOrBlockCountries() {
        return approveOrBlockCountries;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public boolean isE2eEncryption() {
        return e2eEncryption;
    }

    public void setE2eEncryption(boolean e2eEncryption) {
        this.e2eEncryption = e2eEncryption;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public boolean isWaitingRoom() {
        return waitingRoom;
    }

    public void setWaitingRoom(boolean waitingRoom) {
        this.waitingRoom = waitingRoom;
    }

    public boolean isJoinBeforeHost() {
        return joinBeforeHost;
    }

    public void setJoinBeforeHost(boolean joinBeforeHost) {
        this.joinBeforeHost = joinBeforeHost;
    }

    /** Whether the signed-in user may start this meeting himself. */
    public boolean ismIsCanStartMeetingForMySelf() {
        return mIsCanStartMeetingForMySelf;
    }

    public void setCanStartMeetingForMySelf(boolean canStart) {
        this.mIsCanStartMeetingForMySelf = canStart;
    }
}
