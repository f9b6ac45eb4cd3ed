/*
 * Gathers user ids from meeting user events into an ordered, duplicate-free set. On the next
 * main-looper turn after the first id of a batch arrives, it hands the batch to the CallBack.
 * Events count only between start and end, and end drops both the pending set and the queued
 * flush.
 */
package com.belrozo.videobox.confapp.meeting.optimize;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import us.zoom.proguard.UserEvent;

/**
 * Gathers the meeting's user events while started and hands them to the participant list once
 * the current burst is over: the users changed, or, past {@link #MAX_SMALL_BATCH} users, a full
 * refresh.
 */
public class ZMConfPListUserEventPolicy {
    public interface CallBack {
        void onRefreshAll(boolean isFromPl);

        void onSmallBatchUsers(int usersCount, int triggerEvent, Collection<Long> userList);

        void onPerformExtraActionForUsers(int extraAction, int triggerEvent);
    }

    public static final int MAX_SMALL_BATCH = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Long> pendingUsers = new LinkedHashSet<>();
    private int pendingTrigger;
    private boolean started;
    @Nullable
    private CallBack mCallBack;

    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            // Copies and clears the set before calling back, so events that arrive during the
            // callback start a fresh batch.
            List<Long> users = new ArrayList<>(pendingUsers);
            pendingUsers.clear();
            if (mCallBack == null || users.isEmpty()) {
                return;
            }
            // For example 21 distinct users trigger a full refresh, while 20 go out as a small
            // batch with the last trigger event seen.
            if (users.size() > MAX_SMALL_BATCH) {
                mCallBack.onRefreshAll(false);
            } else {
                mCallBack.onSmallBatchUsers(users.size(), pendingTrigger, users);
            }
        }
    };

    public void setmCallBack(@Nullable CallBack callBack) {
        mCallBack = callBack;
    }

    public void start() {
        started = true;
    }

    /** Stops and drops the events not handed on yet. */
    public void end() {
        started = false;
        pendingUsers.clear();
        handler.removeCallbacks(flush);
    }

    public void onReceiveUserEvent(int confInstType, int triggerEvent, long userId) {
        collect(triggerEvent, Collections.singletonList(userId));
    }

    public void onReceiveUserEventForUserInfo(int confInstType, int triggerEvent, @NonNull List<UserEvent> events) {
        collect(triggerEvent, UserEvent.userIds(events));
    }

    private void collect(int triggerEvent, @NonNull List<Long> users) {
        if (!started || users.isEmpty()) {
            return;
        }
        boolean idle = pendingUsers.isEmpty();
        pendingUsers.addAll(users);
        // Only the latest trigger is kept for the whole batch.
        pendingTrigger = triggerEvent;
        // Posts once per batch: while users are pending, a flush is already queued, so later
        // events just join the set.
        if (idle) {
            handler.post(flush);
        }
    }
}
