// Stand-in for the conference engine's channel that sends a participant report to the meeting's servers.
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportIssueMgr {
    /** A report as the server received it. */
    public static class Report {
        public final long[] userIds;
        public final int issues;
        @Nullable
        public final String email;
        public final List<String> images;

        Report(long[] userIds, int issues, @Nullable String email, List<String> images) {
            this.userIds = userIds;
            this.issues = issues;
            this.email = email;
            this.images = images;
        }
    }

    private static final ReportIssueMgr instance = new ReportIssueMgr();
    private final List<Report> received = new ArrayList<>();

    public static ReportIssueMgr getInstance() {
        return instance;
    }

    /** Sends a report; refused without users or issues. */
    public boolean sendReport(@NonNull long[] userIds, int issues, @Nullable String email, @Nullable List<String> images) {
        if (userIds.length == 0 || issues == 0) {
            return false;
        }
        received.add(new Report(userIds.clone(), issues, email,
                images == null ? Collections.<String>emptyList() : new ArrayList<>(images)));
        return true;
    }

    /** The reports the server has received, oldest first. */
    @NonNull
    public List<Report> getReceivedReports() {
        return Collections.unmodifiableList(received);
    }

    /** The server forgets what it received. */
    public void clear() {
        received.clear();
    }
}
