// Stand-in for the native conference instance: one meeting held in memory, whose changes reach the
// screens as the engine's events, posted on the main looper.
package com.belrozo.videobox.conference.module.confinst;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CloudDocumentMgr;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.state.ConfStateManager;
import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.CmdEvent;
import us.zoom.proguard.ConfStatusEvent;
import us.zoom.proguard.ChatMessage;
import us.zoom.proguard.ChatMessageItem;
import us.zoom.proguard.ConfUICommandData;
import us.zoom.proguard.UICommand;
import us.zoom.proguard.UiCommandRegistry;
import us.zoom.proguard.UserEvent;

public class ConfInstanceManager {
    /** The one conference instance type of the meeting. */
    public static final int CONF_INST_TYPE = 1;
    public static final int USER_EVENT_LEFT = 0;
    public static final int USER_EVENT_JOINED = 1;
    public static final int USER_EVENT_CHANGED = 2;

    private static final ConfInstanceManager instance = new ConfInstanceManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConfHandler confHandler;
    private CmmUserList userList;
    private IDefaultConfStatus confStatus;
    private IDefaultConfContext confContext;
    private IDefaultConfInst confInst;
    private ConfMgr confMgr;
    private AttendeeController attendeeController;
    private BOMgr boMgr;
    private CloudDocumentMgr cloudDocumentMgr;

    private ConfInstanceManager() {
        reset();
    }

    public static ConfInstanceManager getInstance() {
        return instance;
    }

    /** Starts over with a new, empty and unconnected meeting. */
    public void reset() {
        userList = new CmmUserList();
        confHandler = new ConfHandler(userList);
        confStatus = new IDefaultConfStatus(userList);
        confContext = new IDefaultConfContext();
        confInst = new IDefaultConfInst(userList);
        confMgr = new ConfMgr();
        attendeeController = new AttendeeController(userList);
        boMgr = new BOMgr();
        cloudDocumentMgr = new CloudDocumentMgr();
        chatMessages.clear();
    }

    public ConfHandler getConfHandler() {
        return confHandler;
    }

    @NonNull
    public IDefaultConfContext getDefaultConfContext() {
        return confContext;
    }

    @NonNull
    public IDefaultConfStatus getDefaultConfStatus() {
        return confStatus;
    }

    @NonNull
    public IDefaultConfInst getDefaultConfInst() {
        return confInst;
    }

    /** The instance of a conference type; the meeting has one, whatever the type. */
    @NonNull
    public IDefaultConfInst getConfInstance(int confInstType) {
        return confInst;
    }

    @NonNull
    public CmmUserList getUserList() {
        return userList;
    }

    @NonNull
    public ConfMgr getConfMgr() {
        return confMgr;
    }

    @NonNull
    public AttendeeController getAttendeeController() {
        return attendeeController;
    }

    @NonNull
    public BOMgr getBOMgr() {
        return boMgr;
    }

    @NonNull
    public CloudDocumentMgr getCloudDocumentMgr() {
        return cloudDocumentMgr;
    }

    /** Tells the screens that a user joined, left or changed (USER_EVENT_*). */
    public void fireUserEvent(final int eventType, long userId) {
        final List<UserEvent> events = Collections.singletonList(new UserEvent(userId));
        if (eventType != USER_EVENT_CHANGED) {
            confInst.getVideoObj().onUsersJoinedOrLeft(eventType == USER_EVENT_JOINED, Collections.singletonList(userId));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UiCommandRegistry.dispatchUserEvents(CONF_INST_TYPE, false, eventType, events);
                CmdLiveDataHelper.post(ZmConfLiveDataType.ON_USER_UI_EVENTS,
                        new UserUiEvent(CONF_INST_TYPE, eventType, events));
            }
        });
    }

    /** Tells the screens that a conference command changed a user (1 host, 50/51 co-host, ...). */
    public void fireUserCmd(final int cmd, final long userId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UiCommandRegistry.dispatchUserStatusChanged(CONF_INST_TYPE, cmd, userId, 0);
                CmdLiveDataHelper.post(cmd, new CmdEvent(cmd, Collections.singletonList(userId)));
            }
        });
    }

    /** Sends a UI command with its payload to the screens. */
    public <T> void fireUICommand(@NonNull ZmConfUICmdType type, T data) {
        ConfStateManager.getInstance().getEventDispatcher()
                .post(new UICommand<>(new ConfUICommandData(CONF_INST_TYPE, type), data));
    }

    /** Posts a conference command (an int) with its payload to the screens. */
    public void fireConfCmd(final int cmd, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CmdLiveDataHelper.post(cmd, data);
            }
        });
    }

    /** Status command: myself entered (value 1) or left (0) the waiting room. */
    public static final int CONF_CMD_SILENT_MODE_CHANGED = 43;

    private final List<ChatMessage> chatMessages = new ArrayList<>();

    /** The meeting chat so far, oldest first. */
    @NonNull
    public List<ChatMessage> getChatMessages() {
        return new ArrayList<>(chatMessages);
    }

    /** A chat message reaches the meeting; the screens get it as CHAT_MESSAGES_RECEIVED. */
    public void receiveChatMessage(@NonNull ChatMessage message) {
        chatMessages.add(message);
        final List<ChatMessage> received = Collections.singletonList(message);
        mainHandler.post(() -> UiCommandRegistry.dispatchChatMessagesReceived(CONF_INST_TYPE, false, received));
    }

    /** Takes a message out of the chat; the screens get CHAT_MESSAGE_DELETED. False if unknown. */
    public boolean deleteChatMessage(String messageId) {
        for (ChatMessage message : chatMessages) {
            if (message.getMessageId().equals(messageId)) {
                chatMessages.remove(message);
                fireUICommand(ZmConfUICmdType.CHAT_MESSAGE_DELETED, new ChatMessageItem(messageId));
                return true;
            }
        }
        return false;
    }

    /** The host puts myself into the waiting room or admits me to the meeting. */
    public void setMyselfInWaitingRoom(boolean inWaitingRoom) {
        confContext.setSilentMode(inWaitingRoom);
        fireUICommand(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED,
                new ConfStatusEvent(CONF_CMD_SILENT_MODE_CHANGED, inWaitingRoom ? 1 : 0));
    }
}
