// Stand-in for the native engine's meeting scheduler behind PTApp.getMeetingHelper(): keeps the account's meetings in memory.
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class MeetingHelper {
    private static final long PMI_NUMBER = 5551234567L;

    private final Map<Long, ScheduledMeetingItem> meetings = new LinkedHashMap<>();
    private final ArrayList<String> accountUsers = new ArrayList<>(
            Arrays.asList("ann@example.com", "bob@example.com", "eve@example.com"));
    private final ArrayList<TemplateItem> templates = new ArrayList<>(Arrays.asList(
            new TemplateItem("t1", "Weekly sync"), new TemplateItem("t2", "Webinar rehearsal")));
    private final ArrayList<LoginMeetingAuthItem> authItems = new ArrayList<>(Arrays.asList(
            new LoginMeetingAuthItem("a1", "Signed-in users", ""),
            new LoginMeetingAuthItem("a2", "Company domain", "example.com")));
    private long nextMeetingNo = 81000000001L;
    private ScheduledMeetingItem pmiMeeting = newPmiMeeting();

    private static ScheduledMeetingItem newPmiMeeting() {
        ScheduledMeetingItem item = new ScheduledMeetingItem();
        item.setMeetingNo(PMI_NUMBER);
        item.setPMI(true);
        item.setTopic("Personal Meeting Room");
        return item;
    }

    private boolean alwaysMobileVideoOn;
    private boolean alwaysUsePMI;

    /** Whether my meetings start with my video on. */
    public void setAlwaysMobileVideoOn(boolean videoOn) {
        alwaysMobileVideoOn = videoOn;
    }

    public boolean isAlwaysMobileVideoOn() {
        return alwaysMobileVideoOn;
    }

    /** Whether my meetings start in my personal meeting room. */
    public void setAlwaysUsePMI(boolean usePMI) {
        alwaysUsePMI = usePMI;
    }

    public boolean isAlwaysUsePMI() {
        return alwaysUsePMI;
    }

    /** Drops every scheduled meeting and restores the personal meeting's settings. */
    public void clearMeetings() {
        meetings.clear();
        pmiMeeting = newPmiMeeting();
    }

    @NonNull
    public ArrayList<TemplateItem> getTemplates() {
        return new ArrayList<>(templates);
    }

    @NonNull
    public TrackingFieldInfo getTrackingField() {
        return new TrackingFieldInfo("Cost centre", new ArrayList<>(Arrays.asList("Sales", "Support", "R&D")), null);
    }

    @NonNull
    public ArrayList<String> getDataRegions() {
        return new ArrayList<>(Arrays.asList("US", "EU", "AU", "JP"));
    }

    @NonNull
    public ArrayList<String> getCountries() {
        return new ArrayList<>(Arrays.asList("United States", "Germany", "Japan", "Brazil"));
    }

    @NonNull
    public ArrayList<String> getAudioTypes() {
        return new ArrayList<>(Arrays.asList("Telephone and computer audio", "Telephone", "Computer audio"));
    }

    @NonNull
    public ArrayList<String> getAccountUsers() {
        return new ArrayList<>(accountUsers);
    }

    @NonNull
    public ArrayList<LoginMeetingAuthItem> getLoginAuthItems() {
        return new ArrayList<>(authItems);
    }

    /** Schedules a new meeting; returns it with its number, or null when the engine refuses it. */
    @Nullable
    public ScheduledMeetingItem scheduleMeeting(@NonNull ScheduledMeetingItem item) {
        if (!isValid(item)) {
            return null;
        }
        ScheduledMeetingItem stored = copyOf(item);
        stored.setMeetingNo(nextMeetingNo++);
        meetings.put(stored.getMeetingNo(), stored);
        return copyOf(stored);
    }

    /** Updates a meeting scheduled before; null when it is unknown or refused. */
    @Nullable
    public ScheduledMeetingItem editMeeting(@NonNull ScheduledMeetingItem item) {
        if (!meetings.containsKey(item.getMeetingNo()) || !isValid(item)) {
            return null;
        }
        ScheduledMeetingItem stored = copyOf(item);
        meetings.put(stored.getMeetingNo(), stored);
        return copyOf(stored);
    }

    /** The scheduled meetings, in the order scheduled. */
    @NonNull
    public ArrayList<ScheduledMeetingItem> getMeetingItems() {
        ArrayList<ScheduledMeetingItem> items = new ArrayList<>();
        for (ScheduledMeetingItem item : meetings.values()) {
            items.add(copyOf(item));
        }
        return items;
    }

    @Nullable
    public ScheduledMeetingItem getMeetingItemByNumber(long meetingNo) {
        ScheduledMeetingItem item = meetings.get(meetingNo);
        return item == null ? null : copyOf(item);
    }

    @NonNull
    public ScheduledMeetingItem getPMIMeetingItem() {
        return copyOf(pmiMeeting);
    }

    /** Stores the personal meeting's settings; its number never changes. Null when refused. */
    @Nullable
    public ScheduledMeetingItem updatePMIMeeting(@NonNull ScheduledMeetingItem item) {
        if (!isValid(item)) {
            return null;
        }
        pmiMeeting = copyOf(item);
        pmiMeeting.setMeetingNo(PMI_NUMBER);
        pmiMeeting.setPMI(true);
        return copyOf(pmiMeeting);
    }

    /** A meeting needs a topic, and its alternative hosts must be users of the account. */
    private boolean isValid(@NonNull ScheduledMeetingItem item) {
        String topic = item.getTopic();
        return topic != null && !topic.trim().isEmpty() && accountUsers.containsAll(item.getAlternativeHosts());
    }

    /** The engine keeps its own copy and an end-to-end encrypted meeting cannot start before its host. */
    @NonNull
    private static ScheduledMeetingItem copyOf(@NonNull ScheduledMeetingItem item) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(item);
            ScheduledMeetingItem copy = (ScheduledMeetingItem) new ObjectInputStream(
                    new ByteArrayInputStream(bytes.toByteArray())).readObject();
            if (copy.isE2eEncryption()) {
                copy.setJoinBeforeHost(false);
            }
            return copy;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
