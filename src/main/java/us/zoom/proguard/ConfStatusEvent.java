package us.zoom.proguard;

import androidx.annotation.NonNull;

/** A change of a conference status: the status command and its new value. */
public class ConfStatusEvent {
    private final int cmd;
    private final long value;

    public ConfStatusEvent(int cmd, long value) {
        this.cmd = cmd;
        this.value = value;
    }

    public int getCmd() {
        return cmd;
    }

    public long getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConfStatusEvent{cmd=" + cmd + ", value=" + value + '}';
    }
}
