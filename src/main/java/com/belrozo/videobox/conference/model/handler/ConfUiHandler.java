package com.belrozo.videobox.conference.model.handler;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import us.zoom.proguard.ChatMessage;
import us.zoom.proguard.UICommand;
import us.zoom.proguard.UserEvent;

/**
 * Receives conference UI commands for a screen it refers to weakly. A screen keeps one handler
 * across its lifecycle and rebinds it with {@link #setTarget}. The callbacks return true when the
 * command was handled.
 */
public abstract class ConfUiHandler<T> {
    @Nullable
    protected WeakReference<T> mRef;

    public ConfUiHandler(@Nullable T target) {
        setTarget(target);
    }

    public void setTarget(@Nullable T target) {
        mRef = target == null ? null : new WeakReference<>(target);
    }

    public abstract <T> boolean handleUICommand(UICommand<T> cmd);

    /** A user's status changed (for example 1 host changed, 50/51 co-host assigned/revoked). */
    public boolean onUserStatusChanged(int confInstType, int status, long userId, int changeExt) {
        return false;
    }

    /** A batch of user events of one type (0 left, 1 joined, 2 changed). */
    public boolean onUserEvents(int confInstType, boolean isLargeGroup, int eventType,
                                List<UserEvent> events) {
        return false;
    }

    /** Meeting chat messages arrived. */
    public boolean onChatMessagesReceived(int confInstType, boolean isLargeGroup, List<ChatMessage> messages) {
        return false;
    }
}
