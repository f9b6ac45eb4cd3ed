package com.belrozo.videobox.confapp.meeting.report;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.ReportIssueMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.fragment.ChooseReportParticipantFragment;
import com.belrozo.videobox.fragment.ReportParticipantIssuesFragment;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;
import com.belrozo.videobox.view.ChooseReportParticipantAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * A report on participants in the meeting: whom ({@link UserCtrl}), then what happened, the
 * reporter's email and a screenshot ({@link IssueCtrl}), sent to the meeting's servers.
 */
public class ZmInMeetingReportMgr {
    private static final ZmInMeetingReportMgr instance = new ZmInMeetingReportMgr();

    private final IssueCtrl issueCtrl = new IssueCtrl();
    private final UserCtrl userCtrl = new UserCtrl();

    public static ZmInMeetingReportMgr getInstance() {
        return instance;
    }

    @NonNull
    public IssueCtrl getIssueCtrl() {
        return issueCtrl;
    }

    @NonNull
    public UserCtrl getUserCtrl() {
        return userCtrl;
    }

    /** Starts a new report on the users, who come pre-chosen, with the choice of participants. */
    public void startReport(@Nullable FragmentActivity activity, @Nullable long[] userIds) {
        userCtrl.chosenUsers.clear();
        if (userIds != null) {
            for (long userId : userIds) {
                userCtrl.chosenUsers.add(userId);
            }
        }
        issueCtrl.chosenIssues = 0;
        issueCtrl.email = "";
        issueCtrl.images.clear();
        ChooseReportParticipantFragment.show(activity);
    }

    /** The users of the report under way. */
    @NonNull
    public long[] getReportedUserIds() {
        long[] userIds = new long[userCtrl.chosenUsers.size()];
        int i = 0;
        for (long userId : userCtrl.chosenUsers) {
            userIds[i++] = userId;
        }
        return userIds;
    }

    /** Someone and something to report, and an email to answer unless the reporter signed in. */
    public boolean isDataComplete() {
        IDefaultConfContext context = ConfInstanceManager.getInstance().getDefaultConfContext();
        boolean signedIn = context != null && context.isLoginUser();
        return !userCtrl.chosenUsers.isEmpty() && issueCtrl.chosenIssues != 0
                && (signedIn || ZmStringUtils.isValidEmailAddress(issueCtrl.email));
    }

    public void announceOnClickOption(@NonNull View view, @Nullable String option, boolean selected) {
        MeetingCommandUtils.announceForAccessibility(view, option, selected);
    }

    /** The participants reported. */
    public static class UserCtrl {
        private final Set<Long> chosenUsers = new LinkedHashSet<>();
        @Nullable
        private Context context;
        @Nullable
        private ChooseReportParticipantAdapter adapter;

        public void setContext(@Nullable Context context) {
            this.context = context;
        }

        public void setAdapter(@Nullable ChooseReportParticipantAdapter adapter) {
            this.adapter = adapter;
        }

        /** Chooses the user, or un-chooses a chosen one; returns how many are chosen. */
        public int onClickUser(@NonNull ChooseReportParticipantItem item) {
            if (!chosenUsers.remove(item.getUserId())) {
                chosenUsers.add(item.getUserId());
            }
            item.setChosen(chosenUsers.contains(item.getUserId()));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return chosenUsers.size();
        }

        @NonNull
        public Set<Long> getChosenUsersSet() {
            return chosenUsers;
        }

        /** Goes on to what happened. */
        public void done() {
            ReportParticipantIssuesFragment.show(context);
        }
    }

    /** What happened: one issue (a bit), the reporter's email and a screenshot. */
    public class IssueCtrl {
        private int chosenIssues;
        @NonNull
        private String email = "";
        private final ArrayList<String> images = new ArrayList<>();
        @Nullable
        private Context context;

        public void setContext(@Nullable Context context) {
            this.context = context;
        }

        public int getChosenIssues() {
            return chosenIssues;
        }

        /** The issue chosen now, replacing the one before; 0 for none. */
        public void saveIssues(int issues) {
            chosenIssues = issues;
        }

        public void saveMsgEmaill(@Nullable CharSequence text) {
            email = text == null ? "" : text.toString().trim();
        }

        @NonNull
        public String getMsgEmail() {
            return email;
        }

        @NonNull
        public ArrayList<String> getChosenImagesList() {
            return images;
        }

        public void saveImages(@Nullable ArrayList<String> paths) {
            images.clear();
            if (paths != null) {
                images.addAll(paths);
            }
        }

        public void onClickDeleteImage() {
            images.clear();
        }

        /** Sends the report; false when the data is not complete or the server refuses it. */
        public boolean done() {
            if (!isDataComplete()) {
                return false;
            }
            return ReportIssueMgr.getInstance().sendReport(getReportedUserIds(), chosenIssues, email, images);
        }
    }
}
