package us.zoom.proguard;

/** Posted on the event bus when the open dialogs are to close (or, when false, may stay). */
public class ZmDismissEvent {
    private final boolean dismissRequested;

    public ZmDismissEvent(boolean dismissRequested) {
        this.dismissRequested = dismissRequested;
    }

    public boolean isDismissRequested() {
        return dismissRequested;
    }
}
