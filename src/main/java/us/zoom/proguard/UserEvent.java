package us.zoom.proguard;

import androidx.annotation.NonNull;

/** One user's part in a batch of user events (joined, left, changed). */
public class UserEvent {
    private final long userId;

    public UserEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    @NonNull
    @Override
    public String toString() {
        return "UserEvent{userId=" + userId + '}';
    }
}
