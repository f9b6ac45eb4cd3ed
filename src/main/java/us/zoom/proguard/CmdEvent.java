package us.zoom.proguard;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** A conference command about some users: the action and the ids of the users it concerns. */
public class CmdEvent {
    private final int action;
    @NonNull
    private final List<Long> userIds;

    public CmdEvent(int action, @NonNull List<Long> userIds) {
        this.action = action;
        this.userIds = new ArrayList<>(userIds);
    }

    public int getAction() {
        return action;
    }

    @NonNull
    public List<Long> getUserIds() {
        return userIds;
    }

    @NonNull
    @Override
    public String toString() {
        return "CmdEvent{action=" + action + ", userIds=" + userIds + '}';
    }
}
