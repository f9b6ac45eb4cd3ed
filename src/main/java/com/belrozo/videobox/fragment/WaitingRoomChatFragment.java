/*
 * Shows the chat list for a user waiting in a meeting's waiting room and keeps it in step with
 * conference events. onCreateView works out whether the meeting is a webinar and whether the local
 * user chats as an attendee. It then restores or builds the chat target and registers a static
 * handler for four UI command types; onDestroyView removes the handler using the same set. The
 * handler reads the fragment from mRef before each use and passes deletions and status changes to
 * handleUICmd, new messages to the list view, and user-left events to a queued refresh of the chat
 * target. A silent-mode status value other than 1 closes the screen.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.handler.ConfUiHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
import com.belrozo.videobox.view.ConfChatListViewForWaitingRoom;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.ChatMessage;
import us.zoom.proguard.ChatMessageItem;
import us.zoom.proguard.ConfStatusEvent;
import us.zoom.proguard.UICommand;
import us.zoom.proguard.UiCommandRegistry;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.ZoomQABuddyManager;
import us.zoom.videomeetings.R;

public class WaitingRoomChatFragment extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Passed as the last constructor argument of every ConfChatAttendeeItem built in
     * ensureAttendeeItem.
     */
    public final static int NO_VALUE = -1;

    /**
     * Bundle key under which onSaveInstanceState stores chatAttendeeItem and onCreateView reads it
     * back.
     */
    private static final String chatItemKey = "EXTRA_CHAT_ITEM";

    private ConfChatListViewForWaitingRoom chatListView;

    /**
     * Current chat target. It comes from saved state if there is any, otherwise from
     * ConfDataHelper, otherwise from the default built by ensureAttendeeItem.
     */
    private ConfChatAttendeeItem chatAttendeeItem;

    /**
     * Set in onCreateView. It is true for webinar attendees, when the Q&A component is missing,
     * and for users in regular meetings who are neither host nor co-host. It is left unchanged
     * when the local user can't be read.
     */
    private boolean isAttendeeMode;

    private boolean isWebinar;

    /**
     * Kept across view recreations, so the same handler is pointed back at this fragment with
     * setTarget rather than replaced.
     */
    private ChatEventHandler uiHandler;

    /**
     * Shared by all instances and filled once in the static block; the same set is passed to both
     * addUICommandListener and removeUICommandListener.
     */
    private static final HashSet<ZmConfUICmdType> uiCommands = new HashSet<ZmConfUICmdType>();

    /**
     * Builds a default target only when the field is null. In a webinar the default is the
     * all-panelists entry with node id 1. For an attendee whose chat privilege reads 3, it is the
     * host, by screen name, node id and GUID. In every other case it is the everyone entry with
     * node id 0. If the conference status, user list or host can't be read, the method returns
     * early and the field stays null.
     */
    private void ensureAttendeeItem() {
        if (chatAttendeeItem == null) {
            if (isWebinar) {
                chatAttendeeItem = new ConfChatAttendeeItem(getString(R.string.zm_webinar_txt_all_panelists_289161), null, 1, null, NO_VALUE);
            } else if (isAttendeeMode) {
                IDefaultConfStatus status = ConfInstanceManager.getInstance().getDefaultConfStatus();
                if (status == null) {
                    return;
                }
                int rule = status.getAttendeeChatPriviledge();
                if (rule == 3) {
                    CmmUserList userList = ConfInstanceManager.getInstance().getDefaultConfInst().getUserList();
                    if (userList == null) {
                        return;
                    }
                    CmmUser hostUser = userList.getHostUser();
                    if (hostUser == null) {
                        return;
                    }
                    chatAttendeeItem = new ConfChatAttendeeItem(hostUser.getScreenName(), null, hostUser.getNodeId(), hostUser.getUserGUID(), NO_VALUE);
                } else {
                    chatAttendeeItem = new ConfChatAttendeeItem(getString(R.string.zm_mi_everyone_122046), null, 0, null, NO_VALUE);
                }
            } else {
                chatAttendeeItem = new ConfChatAttendeeItem(getString(R.string.zm_mi_everyone_122046), null, 0, null, NO_VALUE);
            }
        }
    }

    /**
     * Ends the screen through finishFragment(true); the back button and a waiting-room exit both
     * come through here.
     */
    @Override
    public void dismiss() {
        finishFragment(true);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Only the back button has this listener, which is set at the end of onCreateView.
        if (v.getId() == R.id.btnBack) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_message_for_waiting_room, container, false);
        chatListView = root.findViewById(R.id.chatListView);
        IDefaultConfContext context = ConfInstanceManager.getInstance().getDefaultConfContext();
        // A missing conference context is treated as a regular meeting.
        isWebinar = (context != null && context.isWebinar());
        if (isWebinar) {
            ZoomQAComponent component = ConfInstanceManager.getInstance().getDefaultConfInst().getQAComponent();
            isAttendeeMode = component == null || component.isWebinarAttendee();
        } else {
            CmmUser user = ConfInstanceManager.getInstance().getConfInstance(ConfInstanceManager.CONF_INST_TYPE).getMyself();
            if (user != null) {
                isAttendeeMode = !user.isHost() && !user.isCoHost();
            }
        }
        // Saved state takes priority; the shared ConfDataHelper item is consulted only when
        // nothing was restored.
        if (savedInstanceState != null) {
            chatAttendeeItem = (ConfChatAttendeeItem) savedInstanceState.getSerializable(chatItemKey);
        }

        if (uiHandler == null) {
            uiHandler = new ChatEventHandler(this);
        } else {
            uiHandler.setTarget(this);
        }
        // Registered on every view creation and paired with the removal in onDestroyView.
        UiCommandRegistry.addUICommandListener(this, ZmUISessionType.Dialog,
                uiHandler,
                uiCommands);

        if (chatAttendeeItem == null) {
            chatAttendeeItem = ConfDataHelper.getInstance().getmConfChatAttendeeItem();
        }

        // Runs last, so a default is built only when neither saved state nor ConfDataHelper
        // supplied a target.
        ensureAttendeeItem();

        root.findViewById(R.id.btnBack).setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        if (uiHandler != null) {
            UiCommandRegistry.removeUICommandListener(this, ZmUISessionType.Dialog,
                    uiHandler,
                    uiCommands, true);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The list view is told before the base pause, and after the base resume in onResume.
        chatListView.onParentPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        chatListView.onParentResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen chat target across recreation instead of rebuilding the default.
        outState.putSerializable(chatItemKey, chatAttendeeItem);
    }

    /**
     * Does nothing for a null activity. Otherwise it opens this fragment by class name in a
     * SimpleActivity under the CONF_NORMAL session group.
     */
    public static void launch(ZMActivity activity) {
        if (activity == null) {
            return;
        }
        SimpleActivity.show(activity,
                ZmContextGroupSessionType.CONF_NORMAL.ordinal(), WaitingRoomChatFragment.class.getName(),
                null, 0, 3, false, 0);
    }

    static {
        // handleUICmd consumes only the deletion and status types; messages and user events are
        // served by the onChatMessagesReceived and onUserEvents overrides.
        uiCommands.add(ZmConfUICmdType.CHAT_MESSAGE_DELETED);
        uiCommands.add(ZmConfUICmdType.CHAT_MESSAGES_RECEIVED);
        uiCommands.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        uiCommands.add(ZmConfUICmdType.USER_EVENTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return true if the UI command has been handled
     */
    private boolean handleUICmd(ZmConfUICmdType cmd, Object data) {
        if (cmd == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
            if (data instanceof ConfStatusEvent) {
                ConfStatusEvent statusEvent = (ConfStatusEvent) data;
                // Only CONF_CMD_SILENT_MODE_CHANGED is consumed. A value of 1 (still in the waiting
                // room) keeps the screen open; any other value dismisses it. Other status commands
                // return false.
                if (statusEvent.getCmd() == ConfInstanceManager.CONF_CMD_SILENT_MODE_CHANGED) {
                    boolean isInWaitingRoom = statusEvent.getValue() == 1;
                    if (!isInWaitingRoom) {
                        dismiss();
                    }

                    return true;
                }
            }
        } else if (cmd == ZmConfUICmdType.CHAT_MESSAGE_DELETED) {
            // CHAT_MESSAGE_DELETED counts as handled even when the payload isn't a
            // ChatMessageItem.
            if (data instanceof ChatMessageItem) {
                onChatMessageDeleted((ChatMessageItem) data);
            }

            return true;
        }
        return false;
    }

    /**
     * A static nested class, so it holds no implicit reference to the fragment. The fragment is
     * reached only through mRef and is replaced with setTarget.
     */
    private static class ChatEventHandler extends ConfUiHandler<WaitingRoomChatFragment> {
        public ChatEventHandler(WaitingRoomChatFragment target) {
            super(target);
        }

        @Override
        public <T> boolean handleUICommand(UICommand<T> uiCmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", uiCmd.toString());
            // Returns false, leaving the command unhandled, when no fragment is attached or the
            // reference yields null.
            if (mRef == null) {
                return false;
            }
            WaitingRoomChatFragment chatDialog = mRef.get();
            if (chatDialog == null) {
                return false;
            }
            ZmConfUICmdType cmd = uiCmd.getCommandInfo().getType();
            T data = uiCmd.getData();
            return chatDialog.handleUICmd(cmd, data);
        }

        @Override
        public boolean onChatMessagesReceived(int reqId, boolean isLargeGroup, List<ChatMessage> messageList) {
            ZMLog.d(getClass().getName(), "onChatMessagesReceived isLargeGroup=%b", isLargeGroup);
            if (this.mRef == null) {
                return false;
            } else {
                WaitingRoomChatFragment dlg = this.mRef.get();
                // Returns whatever the list view reports from adding the messages, or false when
                // the fragment is gone.
                return dlg == null ? false : dlg.onChatMessages(messageList);
            }
        }

        @Override
        public boolean onUserEvents(int reqId, boolean isLargeGroup, int eventType, List<UserEvent> eventList) {
            if (this.mRef == null) {
                return false;
            } else {
                WaitingRoomChatFragment dlg = this.mRef.get();
                if (dlg == null) {
                    return false;
                } else {
                    // Reports true for every event type, though only USER_EVENT_LEFT does any work.
                    dlg.dispatchUserEvent(eventType);
                    return true;
                }
            }
        }

    }

    /**
     * Acts only on USER_EVENT_LEFT. It pushes an action onto the event task manager, and that
     * action refreshes the target only if it is delivered to a WaitingRoomChatFragment. Other
     * event types are ignored.
     */
    private void dispatchUserEvent(int eventType) {
        switch (eventType) {
            case ConfInstanceManager.USER_EVENT_LEFT:
            {
                getNonNullEventTaskManagerOrThrowException().push(new EventAction() {
                    @Override
                    public void run(IUIElement target) {
                        if (target instanceof WaitingRoomChatFragment) {
                            WaitingRoomChatFragment dlg = (WaitingRoomChatFragment) target;
                            dlg.refreshBuddyItem();
                        }
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Works only in a webinar, when the target's node id is not 0, 1 or 3 and that id no longer
     * resolves to a user. In that case it rebuilds the target from the Q&A buddy with the same
     * jid. Example: the target with node 42 leaves, getUserById(42) returns null, and the buddy
     * found by jid replaces the item. If no buddy is found, the old item stays.
     */
    private void refreshBuddyItem() {
       if (isWebinar && chatAttendeeItem.nodeID != 0 && chatAttendeeItem.nodeID != 3 && chatAttendeeItem.nodeID != 1 && ZoomQABuddyManager.getUserById(chatAttendeeItem.nodeID) == null) {
                    ZoomQABuddy buddy = ZoomQABuddyManager.getBuddyByJid(chatAttendeeItem.jid);
                    if (buddy != null) {
                        chatAttendeeItem = new ConfChatAttendeeItem(buddy);
                        ensureAttendeeItem();
                    }
                }
    }

    /**
     * Adds received chat messages to the list.
     */
    private boolean onChatMessages(List<ChatMessage> messages) {
        return chatListView.addChatMessages(messages);
    }


    /**
     * Removes a deleted chat message from the list.
     */
    private void onChatMessageDeleted(ChatMessageItem chatMessageItem) {
        // Deletions without a message id are ignored, and the null check covers events that arrive
        // before onCreateView has set the list view.
        if (!ZmStringUtils.isEmptyOrNull(chatMessageItem.getMessageId())) {
            if (chatListView != null) {
                chatListView.removeMessage(chatMessageItem.getMessageId());
            }
        }
    }
}
