package com.belrozo.videobox.monitorlog;

import us.zoom.androidlib.util.ZMLog;

/** Logs what users do on the report screen. */
public class ReportMonitorLog {
    private static final String TAG = "ReportMonitorLog";

    public static void logSend() {
        ZMLog.i(TAG, "report sent");
    }

    public static void logDismiss() {
        ZMLog.i(TAG, "report screen dismissed");
    }
}
