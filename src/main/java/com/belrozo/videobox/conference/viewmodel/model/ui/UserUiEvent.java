/*
 * Holds a conference type, an action code and a snapshot list of UserEvent items, and derives the
 * user ids from those events on demand.
 */
package com.belrozo.videobox.conference.viewmodel.model.ui;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.UserEvent;

/** A batch of user events for the UI: the conference type, the action and the users. */
public class UserUiEvent {
    private final int type;
    private final int action;
    @NonNull
    private final List<UserEvent> events;

    public UserUiEvent(int type, int action, @NonNull List<UserEvent> events) {
        this.type = type;
        this.action = action;
        // Because the list is copied, later changes to the caller's list do not show here, though
        // getEvents still hands out this internal list itself.
        this.events = new ArrayList<>(events);
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return action;
    }

    @NonNull
    public List<UserEvent> getEvents() {
        return events;
    }

    @NonNull
    public List<Long> getUserIds() {
        // Recomputed from the events on every call.
        return UserEvent.userIds(events);
    }
}
