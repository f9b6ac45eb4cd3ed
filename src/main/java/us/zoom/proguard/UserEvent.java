package us.zoom.proguard;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** One user's part in a batch of user events (joined, left, changed). */
public class UserEvent {
    private final long userId;

    public UserEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    /** The users of the events, in their order. */
    @NonNull
    public static List<Long> userIds(@NonNull List<UserEvent> events) {
        List<Long> ids = new ArrayList<>();
        for (UserEvent event : events) {
            ids.add(event.getUserId());
        }
        return ids;
    }

    @NonNull
    @Override
    public String toString() {
        return "UserEvent{userId=" + userId + '}';
    }
}
