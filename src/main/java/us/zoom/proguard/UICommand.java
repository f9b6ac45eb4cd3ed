package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A conference UI command with its payload, as the engine hands it to the UI. */
public class UICommand<T> {
    @NonNull
    private final ConfUICommandData commandInfo;
    @Nullable
    private final T data;

    public UICommand(@NonNull ConfUICommandData commandInfo, @Nullable T data) {
        this.commandInfo = commandInfo;
        this.data = data;
    }

    @NonNull
    public ConfUICommandData getCommandInfo() {
        return commandInfo;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return "UICommand{" + commandInfo + ", data=" + data + '}';
    }
}
