/*
 * Immutable record of one conference UI command: which conference instance it concerns, given as
 * an int type, and its ZmConfUICmdType. Both are fixed at construction, and toString prints both
 * fields.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

/** What a conference UI command is about: the conference instance and the command type. */
public class ConfUICommandData {
    private final int confInstType;
    @NonNull
    private final ZmConfUICmdType type;

    public ConfUICommandData(int confInstType, @NonNull ZmConfUICmdType type) {
        this.confInstType = confInstType;
        this.type = type;
    }

    public int getConfInstType() {
        return confInstType;
    }

    @NonNull
    public ZmConfUICmdType getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConfUICommandData{confInstType=" + confInstType + ", type=" + type + '}';
    }
}
