package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.ConfUiHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Where screens register their {@link ConfUiHandler} for conference UI commands, and through which
 * the conference hands those commands out, on the main thread.
 */
public class UiCommandRegistry {
    private static final class Entry {
        final Object owner;
        final ConfUiHandler<?> handler;
        final ZmConfUICmdType type;

        Entry(Object owner, ConfUiHandler<?> handler, ZmConfUICmdType type) {
            this.owner = owner;
            this.handler = handler;
            this.type = type;
        }
    }

    private static final List<Entry> entries = new ArrayList<>();

    /** Registers the handler of owner for each of the types; registering twice has no effect. */
    public static void addUICommandListener(@NonNull Object owner, @NonNull ZmUISessionType sessionType,
                                            @NonNull ConfUiHandler<?> handler,
                                            @NonNull Set<ZmConfUICmdType> types) {
        for (ZmConfUICmdType type : types) {
            if (find(owner, handler, type) == null) {
                entries.add(new Entry(owner, handler, type));
            }
        }
    }

    /**
     * Unregisters the handler of owner for the types. With clearTarget the handler also lets go
     * of its screen; a screen that registers it again rebinds it with setTarget.
     */
    public static void removeUICommandListener(@NonNull Object owner, @NonNull ZmUISessionType sessionType,
                                               @NonNull ConfUiHandler<?> handler,
                                               @NonNull Set<ZmConfUICmdType> types, boolean clearTarget) {
        for (ZmConfUICmdType type : types) {
            Entry entry = find(owner, handler, type);
            if (entry != null) {
                entries.remove(entry);
            }
        }
        if (clearTarget) {
            handler.setTarget(null);
        }
    }

    @Nullable
    private static Entry find(Object owner, ConfUiHandler<?> handler, ZmConfUICmdType type) {
        for (Entry entry : entries) {
            if (entry.owner == owner && entry.handler == handler && entry.type == type) {
                return entry;
            }
        }
        return null;
    }

    private static List<ConfUiHandler<?>> handlersFor(ZmConfUICmdType type) {
        List<ConfUiHandler<?>> handlers = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.type == type) {
                handlers.add(entry.handler);
            }
        }
        return handlers;
    }

    /**
     * Hands a command to every handler registered for its type, and to the screens that observe
     * its type. Returns true if a handler handled it.
     */
    public static <T> boolean dispatchUICommand(@NonNull UICommand<T> cmd) {
        boolean handled = false;
        for (ConfUiHandler<?> handler : handlersFor(cmd.getCommandInfo().getType())) {
            handled |= handler.handleUICommand(cmd);
        }
        CmdLiveDataHelper.post(cmd.getCommandInfo().getType(), cmd.getData());
        return handled;
    }

    /** Hands a user status change to the handlers registered for USER_STATUS_CHANGED. */
    public static boolean dispatchUserStatusChanged(int confInstType, int status, long userId, int changeExt) {
        boolean handled = false;
        for (ConfUiHandler<?> handler : handlersFor(ZmConfUICmdType.USER_STATUS_CHANGED)) {
            handled |= handler.onUserStatusChanged(confInstType, status, userId, changeExt);
        }
        return handled;
    }

    /** Hands a batch of user events to the handlers registered for USER_EVENTS. */
    public static boolean dispatchUserEvents(int confInstType, boolean isLargeGroup, int eventType,
                                             @NonNull List<UserEvent> events) {
        boolean handled = false;
        for (ConfUiHandler<?> handler : handlersFor(ZmConfUICmdType.USER_EVENTS)) {
            handled |= handler.onUserEvents(confInstType, isLargeGroup, eventType, events);
        }
        return handled;
    }

    /** Hands received chat messages to the handlers registered for CHAT_MESSAGES_RECEIVED. */
    public static boolean dispatchChatMessagesReceived(int confInstType, boolean isLargeGroup,
                                                       @NonNull List<ChatMessage> messages) {
        boolean handled = false;
        for (ConfUiHandler<?> handler : handlersFor(ZmConfUICmdType.CHAT_MESSAGES_RECEIVED)) {
            handled |= handler.onChatMessagesReceived(confInstType, isLargeGroup, messages);
        }
        return handled;
    }
}
