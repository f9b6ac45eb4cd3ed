// Stand-in for the engine's usage telemetry: keeps the tracked events in memory.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class ZoomLogEventTracking {
    private static final List<String> events = new ArrayList<>();

    public static void eventTrackOpenFile(boolean isGroup) {
        events.add("openFile:" + (isGroup ? "group" : "chat"));
    }

    public static void eventTrackWhiteboardPreview(String action) {
        events.add("whiteboardPreview:" + action);
    }

    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
