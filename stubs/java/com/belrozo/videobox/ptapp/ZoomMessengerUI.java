// Stand-in for the chat engine's callback hub: delivers the engine's events to listeners on the main looper.
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.List;

public class ZoomMessengerUI {
    private static final ZoomMessengerUI instance = new ZoomMessengerUI();

    private final ListenerHub<IZoomMessengerUIListener> listeners = new ListenerHub<>();

    public static ZoomMessengerUI getInstance() {
        return instance;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    /** A call the engine makes on every listener. */
    public interface Event {
        void deliver(IZoomMessengerUIListener listener);
    }

    /** Posts an engine event; it reaches the listeners registered when the main looper runs it. */
    public void post(@NonNull final Event event) {
        listeners.post(event::deliver);
    }

    public interface IZoomMessengerUIListener {
        void Indicate_BuddyPresenceChanged(String jid);

        void onIndicateInfoUpdatedWithJID(String jid);

        void indicate_BuddyBlockedByIB(List<String> jids);

        void Indicate_GetContactsPresence(List<String> onlineJids, List<String> offlineJids);

        void Indicate_OnlineBuddies(List<String> jids);

        void Indicate_FileActionStatus(int action, String url, String type, String senderId, String groupId, String fileId);

        void Indicate_FileMessageDeleted(String sessionId, String fileId);

        void E2E_MessageStateUpdate(String sessionId, String messageId, int state);

        void onConfirmFileDownloaded(String sessionId, String messageId, long fileIndex, int result);

        void onConfirmPreviewPicFileDownloaded(String sessionId, String messageId, long fileIndex, int result);

        void Indicate_RevokeMessageResult(String requestId, String sessionId, String messageId, String serverExtension,
                                          long errorCode, long revokeServerTime, boolean isOwnMsg, List<String> attachments);

        /** Arguments: session id, request id, message id. */
        boolean onIndicateMessageReceived(String sessionId, String requestId, String messageId);

        void Indicate_EditMessageResultIml(String requestId, String sessionId, String messageId, long serverTime,
                                           long errorCode, boolean status);

        void Indicate_QueryPinMessageHistory(String requestId, int result, String errorMsg,
                                             List<IMProtos.PinMessageInfo> infoList, long cursor);

        void Indicate_TopPinMessage(IMProtos.PinMessageCallBackInfo info, String requestId);

        void Indicate_UnTopPinMessage(IMProtos.PinMessageCallBackInfo info, String requestId);

        void Indicate_RemovePinMessage(IMProtos.PinMessageCallBackInfo info, String requestId);

        void onConfirm_MessageSent(String sessionId, String messageId, int result);

        void onGroupAction(int action, GroupAction groupAction, String reqId);

        void onNotify_MUCGroupInfoUpdatedImpl(String groupId);

        void onSearchBuddyByKeyV2(String reqId, String key, String groupId, int searchStatus);

        void notify_PreviewGroupInfoReceivedImpl(IMProtos.PrevewGroupInfo groupInfo);
    }

    /** Does nothing on every event; listeners override what they handle. */
    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override public void Indicate_BuddyPresenceChanged(String jid) { }
        @Override public void onIndicateInfoUpdatedWithJID(String jid) { }
        @Override public void indicate_BuddyBlockedByIB(List<String> jids) { }
        @Override public void Indicate_GetContactsPresence(List<String> onlineJids, List<String> offlineJids) { }
        @Override public void Indicate_OnlineBuddies(List<String> jids) { }
        @Override public void Indicate_FileActionStatus(int action, String url, String type, String senderId,
                                                        String groupId, String fileId) { }
        @Override public void Indicate_FileMessageDeleted(String sessionId, String fileId) { }
        @Override public void E2E_MessageStateUpdate(String sessionId, String messageId, int state) { }
        @Override public void onConfirmFileDownloaded(String sessionId, String messageId, long fileIndex, int result) { }
        @Override public void onConfirmPreviewPicFileDownloaded(String sessionId, String messageId, long fileIndex,
                                                                int result) { }
        @Override public void Indicate_RevokeMessageResult(String requestId, String sessionId, String messageId,
                                                           String serverExtension, long errorCode, long revokeServerTime,
                                                           boolean isOwnMsg, List<String> attachments) { }
        @Override public boolean onIndicateMessageReceived(String sessionId, String requestId, String messageId) {
            return false;
        }
        @Override public void Indicate_EditMessageResultIml(String requestId, String sessionId, String messageId,
                                                            long serverTime, long errorCode, boolean status) { }
        @Override public void Indicate_QueryPinMessageHistory(String requestId, int result, String errorMsg,
                                                              List<IMProtos.PinMessageInfo> infoList, long cursor) { }
        @Override public void Indicate_TopPinMessage(IMProtos.PinMessageCallBackInfo info, String requestId) { }
        @Override public void Indicate_UnTopPinMessage(IMProtos.PinMessageCallBackInfo info, String requestId) { }
        @Override public void Indicate_RemovePinMessage(IMProtos.PinMessageCallBackInfo info, String requestId) { }
        @Override public void onConfirm_MessageSent(String sessionId, String messageId, int result) { }
        @Override public void onGroupAction(int action, GroupAction groupAction, String reqId) { }
        @Override public void onNotify_MUCGroupInfoUpdatedImpl(String groupId) { }
        @Override public void onSearchBuddyByKeyV2(String reqId, String key, String groupId, int searchStatus) { }
        @Override public void notify_PreviewGroupInfoReceivedImpl(IMProtos.PrevewGroupInfo groupInfo) { }
    }
}
