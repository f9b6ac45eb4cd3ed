// Stand-in for the chat engine's group-change record passed with onGroupAction.
package com.belrozo.videobox.ptapp.mm;

public class GroupAction {
    private final int actionType;
    private final String groupId;
    private final int maxAllowed;

    public GroupAction(int actionType, String groupId, int maxAllowed) {
        this.actionType = actionType;
        this.groupId = groupId;
        this.maxAllowed = maxAllowed;
    }

    public int getActionType() {
        return actionType;
    }

    public String getGroupId() {
        return groupId;
    }

    /** The member limit that a refused change ran into, 0 when none. */
    public int getMaxAllowed() {
        return maxAllowed;
    }
}
