/*
 * Shows the pin history of one chat session as a list and lets the user jump to, pin, unpin or
 * remove each entry. Rows are filled first from the messenger's cached pin history and then from
 * paged queries, ten entries per page, tracked by a request id and a cursor. Messenger callbacks,
 * EventBus events and link-preview callbacks feed the inner adapter, which inserts, refreshes or
 * removes rows. Pin, unpin and remove requests return at once, and their outcome arrives later
 * through the pin callbacks, which refresh the cached top pin and the rows. The fragment also
 * plays audio messages, routes sound by the proximity sensor, raises the music volume while
 * playing, and handles taps on links, phone numbers and meeting numbers. onCreateView registers
 * the listeners and onDestroyView removes them, and onActivityCreated relies on the views that
 * onCreateView found.
 */
package com.belrozo.videobox.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.MMImageListActivity;
import com.belrozo.videobox.PBXSMSActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZmCheckExistingCall;
import com.belrozo.videobox.dialog.JoinMeetingConfirmDialog;
import com.belrozo.videobox.dialog.PermissionRationaleDialog;
import com.belrozo.videobox.emoji.EmojiHelper;
import com.belrozo.videobox.tempbean.TemplateElement;
import com.belrozo.videobox.util.ChatDataManager;
import com.belrozo.videobox.util.LinkPreviewUtils;
import com.belrozo.videobox.util.MessageEncryptionUtil;
import com.belrozo.videobox.utils.im.ImFileUtils;
import com.belrozo.videobox.utils.pbx.PbxUtil;
import com.belrozo.videobox.view.mm.CommentsFragment;
import com.belrozo.videobox.view.mm.MessageMenuHelper;
import com.belrozo.videobox.view.mm.UnsupportedEmojiDialog;
import com.belrozo.videobox.ptapp.CrawlerLinkPreviewUI;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.JoinConfView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMContentFileViewerFragment;
import com.belrozo.videobox.view.mm.MMContentMessageItem;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.MMThreadsRecyclerView;
import com.belrozo.videobox.view.mm.MMZoomFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMSendMessageFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.emoji.BaseEmojiParseHandler;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.proguard.CallStateHelper;
import us.zoom.proguard.FileOpEvent;
import us.zoom.proguard.FragmentOpener;
import us.zoom.proguard.MessageEvent;
import us.zoom.proguard.MessageStateInfo;
import us.zoom.proguard.MessageViewOptions;
import us.zoom.videomeetings.R;

public class PinHistoryFragment extends ZMDialogFragment implements MMThreadsRecyclerView.ThreadEventListener,
        View.OnClickListener, SensorEventListener {

    protected static final String TAG = "PinHistoryFragment";
    /**
     * Argument keys. The start methods always write SESSION_KEY; for a group they add GROUP_ID_KEY
     * and IS_GROUP_KEY, and for a one-to-one chat CONTACT_KEY and BUDDY_ID_KEY. onActivityCreated
     * reads back every key except CONTACT_KEY.
     */
    public static final String SESSION_KEY = "session";
    public static final String CONTACT_KEY = "contact";
    public static final String IS_GROUP_KEY = "isGroup";
    public static final String GROUP_ID_KEY = "groupId";
    public static final String BUDDY_ID_KEY = "buddyId";
    /**
     * Action codes of the row menu that showMoreOptions builds and onMenuItemSelected dispatches
     * on.
     */
    private static final int ITEM_JUMP = 1;
    private static final int ITEM_PIN = 2;
    private static final int ITEM_REMOVE = 3;
    /**
     * Codes that showPinErrorToast maps to a failure message. ACTION_MORE is used when
     * loadPinHistory cannot send a page query.
     */
    private static final int ACTION_PIN = 1;
    private static final int ACTION_UNPIN = 2;
    private static final int ACTION_REMOVE = 3;
    private static final int ACTION_MORE = 4;
    /**
     * Number of pin entries requested by each queryPinMessageHistory call.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * onCreateView finds listView, emptyView, viewHistoryButton, emptyDescription and
     * emptyProgress. onActivityCreated inflates the footer that holds loadMoreView, loadMoreText
     * and loadMoreProgress, so code touching the footer needs both methods to have run.
     */
    private ListView listView;
    private LinearLayout emptyView;
    private View loadMoreView;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private TextView emptyDescription;
    private ProgressBar emptyProgress;
    private View viewHistoryButton;
    /**
     * Stays null until onActivityCreated gets a context, which is why nearly every callback checks
     * it before use.
     */
    private PinHistoryAdapter adapter;

    /**
     * Filled from the arguments. For a group the start methods store the same string as sessionId
     * and groupId; for a one-to-one chat, as sessionId and buddyId.
     */
    private String sessionId;
    private String groupId;
    private String buddyId;
    private boolean isGroup = false;
    /**
     * Id of the page query in flight. While it is non-empty, loadPinHistory sends nothing. The
     * matching Indicate_QueryPinMessageHistory reply clears it.
     */
    private String pinHistoryRequestId;
    /**
     * Cursor for the next page. Zero means the first page; each reply with a non-zero cursor
     * stores it here for the following query.
     */
    private long pinHistoryCursor = 0;
    /**
     * Cached top pin of the session. The row menu and the remove dialog compare its guid with a
     * row's messageId to choose between pin and unpin wording.
     */
    private IMProtos.PinMessageInfo topPinMessage;

    /**
     * Numbers kept while a permission request is pending, so that handlePermissionResult can place
     * the call afterwards.
     */
    private String pendingCallNumber;
    private String pendingDialNumber;
    /**
     * Set by updateE2EState. It gates decoding on scroll-idle and in refreshE2EState.
     */
    private boolean e2eEnabled;
    /**
     * Request codes that tell the two permission flows apart in handlePermissionResult.
     */
    private static final int REQUEST_PBX = 2001;
    private static final int REQUEST_CALL_PHONE = 1001;
    /**
     * Set once refreshE2EState has triggered a decode pass. No code in this class clears it, so
     * later presence events no longer trigger decoding.
     */
    private boolean e2eOnlineNotified;
    /**
     * Non-null only while a clip of a type other than 56 or 57 is playing. playingItem is the row
     * currently playing, for any type, and routeAudioToEarSpeaker and stopPlayAudioMessage read
     * it.
     */
    private MediaPlayer mediaPlayer;
    private MMMessageItem playingItem;
    /**
     * Posts delayed work on the thread that built the fragment: the audio reset, the comment-count
     * refresh and the emoji dialog.
     */
    private Handler handler = new Handler();
    /**
     * Ends playback of types 56 and 57, which have no completion listener here. playAudioMessage
     * posts it after the clip length. It clears the playing flag, redraws, stops proximity
     * monitoring and restores the volume, as the MediaPlayer completion listener does for other
     * types.
     */
    private Runnable resetPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (playingItem != null) {
                playingItem.isPlaying = false;
                playingItem = null;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            stopMonitorProximity();
            restoreVolume();
        }
    };
    /**
     * Music volume before and after playAudioMessage raised it; -1 means unset. volumeChanged is
     * true only when the volume was actually raised. restoreVolume resets all three fields.
     */
    private int originalVolume = -1;
    private int changedVolume = -1;
    private boolean volumeChanged;
    /**
     * Message whose audio download was started by a tap. handleFileDownloaded plays only this
     * message when its download confirms, then clears it, so only the most recent tap plays
     * automatically.
     */
    private String pendingPlayMsgId;
    /**
     * Reloads comment counts for all rows. Callers remove it before posting it again with a 2000
     * ms delay, so a burst of events gives one refresh two seconds after the last one.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.refreshCommentCounts();
            }
        }
    };
    /**
     * Shows the unsupported-emoji dialog. onUnSupportEmojiReceived checks that the activity is a
     * ZMActivity before posting this, so the cast holds when it is posted from there.
     */
    private Runnable emojiRunnable = new Runnable() {
        @Override
        public void run() {
            UnsupportedEmojiDialog.show((ZMActivity) getLifecycleActivity());
        }
    };
    /**
     * Image and favicon downloads both pass their result and local path to the adapter, which
     * decides whether a row needs reloading.
     */
    private CrawlerLinkPreviewUI.ICrawlerLinkPreviewUIListener crawlerListener = new CrawlerLinkPreviewUI.SimpleCrawlerLinkPreviewUIListener() {
        @Override
        public void OnDownloadImage(int result, String localPath) {
            if (adapter != null) {
                adapter.onLinkPreviewDownloaded(result, localPath);
            }
        }

        @Override
        public void OnDownloadFavicon(int result, String localPath) {
            if (adapter != null) {
                adapter.onLinkPreviewDownloaded(result, localPath);
            }
        }

        @Override
        public void OnLinkCrawlResult(IMProtos.CrawlLinkResponse response) {
            // Resolves the crawled message through its session and XMPP guid, then loads its row
            // by message id. A missing link in that chain ends the callback with no change.
            if (response == null) {
                return;
            }
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }

            ZoomChatSession session = zoomMessenger.getSessionById(response.getSessionId());
            if (session == null) {
                return;
            }

            ZoomMessage msg = session.getMessageByXMPPGuid(response.getMsgGuid());
            if (msg == null) {
                return;
            }

            if (adapter != null) {
                adapter.addItemByGuid(msg.getMessageID());
            }
        }
    };

    /**
     * Forwards messenger events to the fragment's handlers. Most handlers check themselves that
     * the event belongs to this session.
     */
    private ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void Indicate_BuddyPresenceChanged(String jid) {
            onBuddyPresenceChanged(jid);
        }

        @Override
        public void onIndicateInfoUpdatedWithJID(String jid) {
            onBuddyInfoUpdated(jid);
        }

        @Override
        public void indicate_BuddyBlockedByIB(List<String> users) {
            // An empty or null list of blocked users changes nothing; otherwise the rows those
            // users sent are dropped.
            if (ZmCollectionsUtils.isListEmpty(users)) {
                return;
            }

            if (adapter != null) {
                adapter.removeBlockedUsersItems(users);
            }
        }

        @Override
        public void Indicate_GetContactsPresence(List<String> onlineJids, List<String> offlineJids) {
            onContactsPresence(onlineJids, offlineJids);
        }

        @Override
        public void Indicate_OnlineBuddies(List<String> list) {
            onOnlineBuddies(list);
        }

        @Override
        public void Indicate_FileActionStatus(int actionType, String url, String type, String senderId, String groupID, String fileId) {
            onFileActionStatus(actionType, url, type, senderId, groupID, fileId);
        }

        @Override
        public void Indicate_FileMessageDeleted(String sessionId_, String fileId) {
            onMessageDeleted(sessionId_, fileId);
        }

        @Override
        public void E2E_MessageStateUpdate(String sessionId, String msgGuid, int state) {
            onE2EMessageStateUpdate(sessionId, msgGuid, state);
        }

        @Override
        public void onConfirmFileDownloaded(String sessionId, String msgGuid, long fileIndex, int result) {
            onFileDownloaded(sessionId, msgGuid, result);
        }

        @Override
        public void onConfirmPreviewPicFileDownloaded(String sessionId, String msgGuid, long fileIndex, int result) {
            onPreviewPicFileDownloaded(sessionId, msgGuid, result);
        }

        @Override
        public void Indicate_RevokeMessageResult(String requestId, String sessionId_, String messageId,
                                                 String serverExtension, long errorCode, long revokeServerTime,
                                                 boolean isOwnMsg, List<String> attachmentInfos) {
            onRevokeMessage(requestId, sessionId_, messageId, serverExtension, errorCode, revokeServerTime, isOwnMsg);
        }

        @Override
        public boolean onIndicateMessageReceived(String sessionId, String requestId, String messageId) {
            return onMessageReceived(sessionId, requestId, messageId);
        }

        @Override
        public void Indicate_EditMessageResultIml(String requestId, String sessionId_, String messageId, long serverTime, long errorCode, boolean status) {
            onEditMessageResult(requestId, sessionId_, messageId, serverTime, errorCode, status);
        }

        @Override
        public void Indicate_QueryPinMessageHistory(String requestId, int result, String errorMsg, List<IMProtos.PinMessageInfo> infoList, long cursor) {
            // Replies whose request id differs from the one loadPinHistory stored are ignored, so
            // a stale reply cannot change the footer or the rows.
            if (!ZmStringUtils.isSameString(requestId, pinHistoryRequestId)) {
                return;
            }
            // Clearing the id lets the next loadPinHistory call send a query.
            pinHistoryRequestId = null;
            // Every reply sets the empty text, which shows whenever no row is left. A failure or an
            // empty page turns the footer back to "view more".
            emptyProgress.setVisibility(View.GONE);
            viewHistoryButton.setVisibility(View.GONE);
            emptyDescription.setVisibility(View.VISIBLE);
            emptyDescription.setText(getString(R.string.zm_mm_pin_history_empty_196619));
            // A failed or empty page adds no rows and turns the footer back to "view more" so the
            // user can retry.
            if (result != 0 || infoList.size() <= 0) {
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                return;
            }
            // A non-zero cursor means more pages exist: the footer stays visible as "view more"
            // and the cursor is stored for the next query. A zero cursor marks the last page and
            // hides the footer. For example, a reply with cursor 500 makes the next tap query from
            // 500.
            if (cursor != 0) {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
                pinHistoryCursor = cursor;
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
            // The entries become rows through their message guids, which the adapter inserts in
            // server-time order.
            setPinMessageGuids(infoList);
        }

        @Override
        public void Indicate_TopPinMessage(IMProtos.PinMessageCallBackInfo callBackInfo, String requestId) {
            onTopPinMessage(callBackInfo, requestId);
        }

        @Override
        public void Indicate_UnTopPinMessage(IMProtos.PinMessageCallBackInfo callBackInfo, String requestId) {
            onUnTopPinMessage(callBackInfo, requestId);
        }

        @Override
        public void Indicate_RemovePinMessage(IMProtos.PinMessageCallBackInfo callBackInfo, String requestId) {
            onRemovePinMessage(callBackInfo, requestId);
        }
    };

    /**
     * Opens the history from a fragment. It checks whether sessionId names a group, and otherwise
     * requires a known buddy, then fills the arguments. On a tablet it opens through
     * FragmentOpener with the values passed directly; otherwise it hosts this class in a
     * SimpleActivity with the arguments bundle. It opens nothing when sessionId is empty, the
     * messenger is missing, or the id is neither a group nor a known buddy.
     */
    public static void startFromFragment(Fragment fragment, String sessionId, int requestCode) {
        Bundle args = new Bundle();
        args.putString(SESSION_KEY, sessionId);

        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomGroup group = zoomMessenger.getGroupById(sessionId);
        // Any id that is not a group must be a buddy JID; an unknown buddy stops the launch.
        boolean isGroup = group != null;
        IMAddrBookItem contact = null;
        if (!isGroup) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
            if (buddy == null) {
                return;
            }
            contact = IMAddrBookItem.fromZoomBuddy(buddy);
        }

        if (isGroup) {
            args.putString(GROUP_ID_KEY, sessionId);
            args.putBoolean(IS_GROUP_KEY, true);
        } else {
            args.putSerializable(CONTACT_KEY, contact);
            args.putString(BUDDY_ID_KEY, sessionId);
        }
        // The tablet path passes sessionId, isGroup and contact directly and does not use the args
        // bundle built above.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            FragmentOpener.showPinHistory(fragment.getParentFragmentManager(), sessionId, isGroup, contact, requestCode);
        } else {
            SimpleActivity.show(fragment, PinHistoryFragment.class.getName(), args, requestCode, 1, true, 0);
        }
    }


    /**
     * Opens the history from an activity, always as a SimpleActivity. It resolves group or buddy
     * and fills the arguments the same way as startFromFragment, and opens nothing on an empty id,
     * a missing messenger or an unknown buddy.
     */
    public static void start(ZMActivity activity, String sessionId, int requestCode) {
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }

        Bundle args = new Bundle();
        args.putString(SESSION_KEY, sessionId);

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        IMAddrBookItem contact = null;
        boolean isGroup = false;
        if (zoomMessenger.getGroupById(sessionId) != null) {
            isGroup = true;
        } else {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
            if (buddy == null) {
                return;
            }
            contact = IMAddrBookItem.fromZoomBuddy(buddy);
        }

        if (isGroup) {
            args.putString(GROUP_ID_KEY, sessionId);
            args.putBoolean(IS_GROUP_KEY, true);
        } else {
            args.putSerializable(CONTACT_KEY, contact);
            args.putString(BUDDY_ID_KEY, sessionId);
        }
        SimpleActivity.show(activity, 0, PinHistoryFragment.class.getName(),
                args, requestCode, 1, true, 0);
    }


    /**
     * Pin feature switch used by canPinMessage. One-to-one chats always pass here, since their
     * check is in canOperateBuddy; groups pass when ImFileUtils.isPinEnabledForGroup allows it.
     */
    private boolean isGroupFeatureEnabled() {
        if (!isGroup) {
            return true;
        }

        return ImFileUtils.isPinEnabledForGroup(groupId);
    }

    /**
     * In a one-to-one chat only updates for the peer pass; in a group every jid passes, because
     * any member may have sent a row whose name or avatar needs refreshing.
     */
    private void onBuddyInfoUpdated(String jid) {
        if (!isGroup && !ZmStringUtils.isSameString(jid, buddyId)) {
            return;
        }

        if (!isGroup) {
            updateE2EState();
        }

        if (adapter != null) {
            adapter.updateBuddyInfo(jid);
        }
    }

    /**
     * E2E state is recomputed only when the jid is the session itself, which is the one-to-one
     * peer. Every presence change is still offered to refreshE2EState as a one-item list.
     */
    private void onBuddyPresenceChanged(String jid) {
        if (TextUtils.equals(jid, sessionId)) {
            updateE2EState();
        }
        List<String> jids = new ArrayList<>();
        jids.add(jid);
        refreshE2EState(jids);
    }

    /**
     * Taps on a buddy do nothing in this list.
     */
    @Override
    public void onClickBuddy(String jid) {

    }

    /**
     * Sets e2eEnabled. It is true when my own option is E2E_OPTION_ALWAYS. Otherwise a group uses
     * its force-E2E flag and a buddy uses whether getE2EAbility for my option equals 2. When the
     * group or buddy is not found, the previous value stays; with no messenger it becomes false.
     */
    private void updateE2EState() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            e2eEnabled = false;
            return;
        }

        int myOption = zoomMessenger.e2eGetMyOption();
        if (myOption == ZoomMessenger.E2E_OPTION_ALWAYS) {
            e2eEnabled = true;
        } else if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group != null) {
                e2eEnabled = group.isForceE2EGroup();
            }
        } else {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyId);
            if (buddy != null) {
                e2eEnabled = buddy.getE2EAbility(myOption) == 2;
            }
        }
    }

    /**
     * Completes setup once the views exist. It reads the arguments, builds the footer and adapter,
     * fills rows from the cache and sends the first page query, wires the two "view more"
     * controls, then loads E2E state and the top pin.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString(SESSION_KEY);
            groupId = args.getString(GROUP_ID_KEY);
            buddyId = args.getString(BUDDY_ID_KEY);
            isGroup = args.getBoolean(IS_GROUP_KEY);
        }

        Context context = getContext();
        // Without a context it returns before the adapter exists. The adapter then stays null and
        // the callbacks that check it do nothing.
        if (context == null) {
            return;
        }
        View footView = View.inflate(getContext(), R.layout.zm_list_load_more_footer, null);
        loadMoreView = footView.findViewById(R.id.panelLoadMoreView);
        loadMoreProgress = footView.findViewById(R.id.progressBar);
        loadMoreText = footView.findViewById(R.id.txtMsg);
        loadMoreText.setText(getString(R.string.zm_btn_view_more));
        loadMoreView.setVisibility(View.VISIBLE);
        loadMoreText.setVisibility(View.VISIBLE);
        loadMoreProgress.setVisibility(View.GONE);
        // The footer is added before setAdapter, the order ListView requires on API levels below
        // 19.
        listView.addFooterView(footView);

        adapter = new PinHistoryAdapter(context);
        adapter.setThreadListener(this);
        // collectCachedPinGuids also sends the first page query, so the adapter must already exist
        // to receive its reply.
        adapter.addItemsByGuids(collectCachedPinGuids());
        listView.setAdapter(adapter);
        // The empty view shows while getCount is zero. getCount reads the snapshot that
        // notifyDataSetChanged fills, so cached rows appear only because addItemByGuid notifies.
        listView.setEmptyView(emptyView);

        // Both the footer text and the empty-state button request the next page with an error
        // toast on failure, unlike the silent first query.
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPinHistory(true);
            }
        });

        viewHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPinHistory(true);
            }
        });

        // refreshTopPinMessage below reads the top pin again and hands it to the adapter; this
        // first read only fills the field.
        if (!ZmStringUtils.isEmptyOrSpace(sessionId)) {
            ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
            if (messenger != null) {
                ZoomChatSession chatSession = messenger.findSessionById(sessionId);
                if (chatSession != null) {
                    topPinMessage = chatSession.getTopPinMessage();
                }
            }
        }

        // E2E state must be set before the scroll listener and the presence handlers read
        // e2eEnabled.
        updateE2EState();
        refreshTopPinMessage();
    }

    /**
     * Turns pin entries into message guids for the adapter. Entries without a message, or whose
     * accessors throw, are skipped, so one bad entry does not drop the rest of the page.
     */
    private void setPinMessageGuids(List<IMProtos.PinMessageInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        if (adapter == null) {
            return;
        }

        List<String> guids = new ArrayList<>();
        for (IMProtos.PinMessageInfo info : infoList) {
            try {
                if (info.getMessage() != null) {
                    guids.add(info.getMessage().getGuid());
                }

            } catch (Exception e) {
            }
        }
        adapter.addItemsByGuids(guids);
    }

    /**
     * Returns the guids of the session's cached pin history in cache order, or an empty list. When
     * a messenger exists and sessionId is non-empty, it also sends the first page query without an
     * error toast, so a failure only changes the empty state.
     */
    private List<String> collectCachedPinGuids() {
        List<String> cachedMessages = new ArrayList<>();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null && !TextUtils.isEmpty(sessionId)) {
            List<IMProtos.PinMessageInfo> infoList = messenger.getCachedPinMessageHistory(sessionId);
            if (infoList != null && !infoList.isEmpty()) {
                for (IMProtos.PinMessageInfo info : infoList) {
                    if (info.getMessage() != null) {
                        cachedMessages.add(info.getMessage().getGuid());
                    }
                }
            }
            loadPinHistory(false);
        }
        return cachedMessages;
    }

    @Override
    public void onClick(View view) {
        // The phone back button and the tablet close button both finish the fragment.
        if (view.getId() == R.id.zm_pin_history_title_back_btn
                || view.getId() == R.id.btnClose) {
            finishFragment(true);
        }
    }

    /**
     * Inflates the layout and starts the empty state as loading, with a spinner and no text or
     * button until a reply or a failure changes it. It adds scroll-idle decoding for E2E rows,
     * registers the EventBus subscriber and both UI listeners, and on tablets restyles the title
     * bar and swaps the back button for a close button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_fragment_pin_history, container, false);
        listView = view.findViewById(R.id.zm_fragment_pin_history_listView);
        emptyView = view.findViewById(R.id.zm_fragment_pin_history_emptyView);
        viewHistoryButton = view.findViewById(R.id.btn_view_history);
        emptyDescription = view.findViewById(R.id.empty_description);
        emptyProgress = view.findViewById(R.id.empty_progressBar);
        emptyProgress.setVisibility(View.VISIBLE);
        viewHistoryButton.setVisibility(View.GONE);
        emptyDescription.setVisibility(View.GONE);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // When scrolling settles in an E2E session, the adapter asks the messenger to
                // decode every row still pending decryption.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && e2eEnabled) {
                    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                    if (zoomMessenger == null) {
                        return;
                    }

                    if (adapter == null) {
                        return;
                    }

                    adapter.tryDecodeE2EMessages();

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // onDestroyView undoes these three registrations. A second EventBus registration of the
        // same subscriber throws, so the two methods must stay paired.
        EventBus.getDefault().register(this);
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        CrawlerLinkPreviewUI.getInstance().addListener(crawlerListener);
        view.findViewById(R.id.zm_pin_history_title_back_btn).setOnClickListener(this);

        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            view.findViewById(R.id.panelTitleBar).setBackgroundColor(getResources().getColor(R.color.zm_white));
            ((TextView) view.findViewById(R.id.txtTitle)).setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
            view.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnClose).setOnClickListener(this);
            view.findViewById(R.id.zm_pin_history_title_back_btn).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listeners stops callbacks from reaching views that are being torn down.
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        CrawlerLinkPreviewUI.getInstance().removeListener(crawlerListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events are handled only while the fragment is added and resumed.
        if (!isAdded() || !isResumed()) {
            return;
        }

        MMMessageItem item = event.getMessageItem();
        if (item == null) {
            return;
        }

        // Events for another session are dropped; when sessionId is empty, every session's event
        // passes.
        if (!ZmStringUtils.isEmptyOrNull(sessionId)
                && !ZmStringUtils.isSameString(sessionId, item.sessionId)) {
            return;
        }

        String preview = event.getPreviewLink();
        if (TextUtils.isEmpty(preview)) {
            return;
        }

        // A non-empty preview link opens the public-channel preview in a child fragment.
        JoinPublicChannelByPreviewFragment.showPreview(this.getChildFragmentManager(), preview);
    }


    /**
     * Dispatches a tap on a row by message type. Types 10 and 11 open the file viewer after a file
     * check. Types 45 and 46 open through ChatDataManager. Types 2, 3, 56 and 57 toggle, play or
     * download audio. Types 4, 5, 27 and 28 open the image viewer. trackOpenFile runs after any
     * branch that does not return early.
     */
    @Override
    public void onClickMessage(MMMessageItem item) {
        if (item == null) {
            return;
        }

        int messageType = item.messageType;
        if (messageType == 10 || messageType == 11) {
            if (getLifecycleActivity() == null) {
                return;
            }

            FragmentActivity activity = getLifecycleActivity();
            if (!(activity instanceof ZMActivity)) {
                ZmExceptionDumpUtils.throwRuntimeException(
                        new ClassCastException("PinHistoryFragment-> onClickMessage: " + activity));
                return;
            }

            // Type 11 with server time 0 and state 4 or 6 goes through the pending-file check;
            // every other file goes through the normal one. A false result from either check stops
            // the tap.
            if (item.messageType == 11
                    && item.serverSideTime == 0
                    && (item.messageState == 4 || item.messageState == 6)) {
                if (!ImFileUtils.checkOpenPendingFile((ZMActivity) activity, item)) {
                    return;
                }
            } else {
                if (!ImFileUtils.checkOpenFile((ZMActivity) activity, item)) {
                    return;
                }
            }
            MMContentFileViewerFragment
                    .showFileViewer((ZMActivity) activity, sessionId, item.messageId, item.messageXMPPGuid, 0, item.webFileId, 0);
        } else if (messageType == 45 || messageType == 46) {
            // Type 45 in state 4 or 1 is ignored.
            if (messageType == 45
                    && (item.messageState == 4 || item.messageState == 1)) {
                return;
            }
            ChatDataManager.openFileMessage(getLifecycleActivity(), item);
        } else if (messageType == 56 || messageType == 57 || messageType == 2 || messageType == 3) {
            // Tapping the row that is playing stops it instead of restarting it.
            if (item.isPlaying) {
                stopPlayAudioMessage();
                return;
            }

            // A recorded path whose file is gone is refreshed from the stored message before
            // deciding whether to download.
            if (!ZmStringUtils.isEmptyOrNull(item.localFilePath) && !new File(item.localFilePath).exists()) {
                //先更新一下该session的MessageFilePath
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger != null) {
                    ZoomChatSession sessionById = zoomMessenger.findSessionById(item.sessionId);
                    if (sessionById != null) {
                        ZoomMessage zoomMessage = sessionById.getMessageById(item.messageId);
                        if (zoomMessage != null) {
                            item.localFilePath = zoomMessage.getLocalFilePath(0);
                        }
                    }
                }
            }
            // isReload decides between playing and downloading. An existing file that plays needs
            // nothing more. An existing file that fails to play is deleted and downloaded again. A
            // missing path or file is downloaded.
            boolean isReload;
            if (!ZmStringUtils.isEmptyOrNull(item.localFilePath)
                    && new File(item.localFilePath).exists()) {
                if (playAudioMessage(item)) {
                    isReload = false;
                } else {
                    new File(item.localFilePath).delete();
                    isReload = true;
                }
            } else {
                isReload = true;
            }
            if (isReload) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger == null) {
                    return;
                }

                // Types 3 and 56 are downloaded only in message state 2 or 3; other states end the
                // tap.
                if (item.messageType == 3 || item.messageType == 56) {
                    if (item.messageState != 2 && item.messageState != 3) {
                        return;
                    }
                }

                ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
                if (session == null) {
                    return;
                }
                String messageId = item.messageId;
                // The download targets file index 0 at the path ImFileUtils builds for this
                // message. On success the row is marked downloading and pendingPlayMsgId remembers
                // it, so handleFileDownloaded plays it when the download confirms.
                if (!session.downloadFileForMessage(
                        messageId,
                        0,
                        ImFileUtils.getDownloadFilePath(sessionId, messageId, 0),
                        true)) {
                    ZMLog.e(TAG, "onClickMessage, downloadFileForMessage returns false. Audio, msgId=%s", item.messageId);
                } else {
                    item.isDownloading = true;
                    pendingPlayMsgId = item.messageId;
                    if (adapter != null) {
                        adapter.onItemDownloadStarted(item);
                    }
                }
            }
        } else if (messageType == 27 || messageType == 28 || messageType == 4 || messageType == 5) {
            // Types 5 and 28 in state 4 or 1 are ignored.
            if ((messageType == 5 || messageType == 28)
                    && (item.messageState == 4 || item.messageState == 1)) {
                return;
            }
            FragmentActivity lifecycleActivity = getLifecycleActivity();
            if (lifecycleActivity == null) {
                return;
            }

            // The image viewer is given only the tapped row, not the other rows of the list.
            ArrayList<MMMessageItem> mms = new ArrayList<>();
            mms.add(item);
            MMImageListActivity
                    .showImages(lifecycleActivity, item.sessionId, item.messageXMPPGuid, mms);
        }
        trackOpenFile(item.messageType);
    }

    /**
     * The result is queued on the event task manager under a fixed key. The queued action calls
     * handlePermissionResult only when the listener it runs against is a PinHistoryFragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getNonNullEventTaskManagerOrThrowException().pushLater("StarredMessageFragment",
                new EventAction("StarredMessageFragment") {
                    @Override
                    public void run(IUIElement listener) {
                        if (listener instanceof PinHistoryFragment) {
                            PinHistoryFragment fragment = (PinHistoryFragment) listener;
                            fragment.handlePermissionResult(requestCode, permissions, grantResults);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // Redraws rows changed while the fragment was paused, because updateBuddyInfo and preview
        // failures notify only while resumed.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes playback between earpiece and speaker from proximity readings. Non-proximity events,
     * empty readings and active wired or Bluetooth SCO headsets are ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }

        Sensor sensor = event.sensor;
        if (sensor == null || sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }

        if (event.values == null || event.values.length <= 0) {
            return;
        }
        if (HeadsetUtil.getInstance().isWiredHeadsetOn() || HeadsetUtil.getInstance().isBluetoothScoAudioOn()) {
            return;
        }
        float maxRange = event.sensor.getMaximumRange();
        ZMLog.i(TAG, "onSensorChanged, TYPE_PROXIMITY, event.values[0]=%.2f, maxRange=%.2f", event.values[0], maxRange);

        // Sensors with a range above 3 count as near at a reading of 3 or less; smaller-range
        // sensors count as near below their maximum. Example: with range 5, a reading of 0 routes
        // to the earpiece. With range 1, a reading of 1 is not below 1, so sound goes to the
        // speaker.
        if ((int) maxRange > 3) {
            routeAudioToEarSpeaker(event.values[0] <= 3);
        } else {
            routeAudioToEarSpeaker(event.values[0] < event.sensor.getMaximumRange());
        }
    }

    /**
     * Switches between earpiece and speaker during playback. MediaPlayer clips are paused around
     * the mode change and resumed afterwards. MODE_IN_CALL sends audio to the earpiece and
     * MODE_NORMAL back to the speaker. For types 56 and 57 the loudspeaker is turned off near the
     * ear and on away from it.
     */
    private void routeAudioToEarSpeaker(boolean toEarSpeaker) {
        ZMLog.i(TAG, "routeAudioToEarSpeaker, b=%b", toEarSpeaker);

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (playingItem == null) {
            return;
        }

        // Only MediaPlayer playback is paused around the route change, and only if it is actually
        // playing. Otherwise the method stops before changing the route.
        boolean isMediaPlayerPlaying = false;
        if (playingItem.messageType != 56
                && playingItem.messageType != 57) {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            isMediaPlayerPlaying = true;
            // If pause fails, playback is not restarted below.
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                isMediaPlayerPlaying = false;
                ZMLog.e(TAG, e, "routeAudioToEarSpeaker, pause media player exception");
            }
        }
        AudioManager audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
        if (playingItem.messageType == 56
                || playingItem.messageType == 57) {
            // Types 56 and 57 play through the IM audio session manager, so its loudspeaker flag
            // is switched instead of the AudioManager mode.
            IMAudioSessionMgr.getInstance().setLoudspeakerStatus(!toEarSpeaker);
        } else {
            if (toEarSpeaker) {
                if (audioManager != null) {
                    int mode = audioManager.getMode();
                    if (mode != AudioManager.MODE_IN_CALL) {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                }
            } else {
                if (audioManager != null) {
                    int mode = audioManager.getMode();
                    if (mode != AudioManager.MODE_NORMAL) {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                }
            }
        }
        // Resumes only a clip that this method paused above.
        if (playingItem.messageType != 56
                && playingItem.messageType != 57
                && isMediaPlayerPlaying) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                ZMLog.e(TAG, e, "routeAudioToEarSpeaker, resume media player exception");
            }
        }
    }

    /**
     * Registers this fragment for the default proximity sensor at normal rate. It does nothing
     * without an activity, a sensor service or a proximity sensor, and exceptions are only logged.
     */
    public void startMonitorProximity() {
        try {
            Context context = getLifecycleActivity();
            if (context == null) {
                return;
            }

            SensorManager senSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (senSensorManager == null) {
                return;
            }

            Sensor senProximity = senSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (senProximity == null) {
                return;
            }

            senSensorManager.registerListener(this, senProximity, SensorManager.SENSOR_DELAY_NORMAL);

        } catch (Exception e) {
            ZMLog.e(TAG, e, "startMonitorProximity exception");
        }
    }

    /**
     * Unregisters this fragment from every sensor. Playback stop, completion and failure all call
     * it.
     */
    public void stopMonitorProximity() {
        try {
            Context context = getLifecycleActivity();
            if (context == null) {
                return;
            }
            SensorManager senSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (senSensorManager != null) {
                senSensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
            ZMLog.e(TAG, e, "stopMonitorProximity exception");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStop() {
        // Playback is stopped before the fragment stops, so no audio outlives the screen.
        stopPlayAudioMessage();
        super.onStop();
    }

    /**
     * Stops the current clip and always returns true. Types 56 and 57 stop through the audio
     * session manager, and the pending reset is removed because this method does its work now.
     * Other types stop and release the MediaPlayer. It then clears playingItem, redraws, stops
     * proximity monitoring and restores the volume.
     */
    public boolean stopPlayAudioMessage() {
        if (playingItem == null) {
            return true;
        }
        ZMLog.i(TAG, "stopPlayAudioMessage message: %s", playingItem.messageId);
        playingItem.isPlaying = false;
        if (playingItem.messageType == 56
                || playingItem.messageType == 57) {
            IMAudioSessionMgr.getInstance().stopPlaySoundFile();
            handler.removeCallbacks(resetPlayRunnable);
        } else {
            if (mediaPlayer == null) {
                return true;
            }

            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                ZMLog.e(TAG, e, "stopPlayAudioMessage exception");
            }
            mediaPlayer = null;
        }
        playingItem = null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        stopMonitorProximity();
        restoreVolume();
        return true;
    }


    /**
     * Plays an item's local audio file, first stopping any other clip. It returns false for a
     * missing path or file, or when setup throws; otherwise the row is marked playing and played.
     * Types 56 and 57 play through the audio session manager with a timed reset; other types use a
     * new MediaPlayer whose completion listener cleans up. The music volume is raised for quiet
     * devices.
     */
    public boolean playAudioMessage(final MMMessageItem item) {
        ZMLog.i(TAG, "playAudioMessage message: %s", item.messageId);
        if (playingItem != null) {
            stopPlayAudioMessage();
        }
        String file = item.localFilePath;
        if (ZmStringUtils.isEmptyOrNull(file)) {
            return false;
        }
        if (!new File(file).exists()) {
            return false;
        }
        // playingItem is set before playback starts, so proximity events during startup can
        // already route the sound.
        playingItem = item;
        try {
            volumeChanged = false;
            originalVolume = -1;
            changedVolume = -1;
            startMonitorProximity();
            if (playingItem.messageType == 56
                    || playingItem.messageType == 57) {
                // With a wired or Bluetooth SCO headset on, the loudspeaker is turned off;
                // otherwise it is turned on.
                if (HeadsetUtil.getInstance().isWiredHeadsetOn() || HeadsetUtil.getInstance().isBluetoothScoAudioOn()) {
                    IMAudioSessionMgr.getInstance().setLoudspeakerStatus(false);
                } else {
                    IMAudioSessionMgr.getInstance().setLoudspeakerStatus(true);
                }
                IMAudioSessionMgr.getInstance().playVoice(file);
                handler.removeCallbacks(resetPlayRunnable);
                // The reset fires after the clip length. Example: an audioLength of 7 posts
                // resetPlayRunnable 7000 ms later.
                handler.postDelayed(resetPlayRunnable, playingItem.audioLength * 1000);
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            mp.stop();
                            mp.release();
                        } catch (Exception e) {
                            ZMLog.e(TAG, e, "OnCompletionListener.onCompletion exception");
                        }
                        mediaPlayer = null;
                        if (playingItem != null) {
                            playingItem.isPlaying = false;
                            playingItem = null;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        stopMonitorProximity();
                        restoreVolume();
                    }
                });
                // The stream is closed right after setDataSource; the player keeps its own handle
                // on the descriptor.
                try (FileInputStream stream = new FileInputStream(file)) {
                    mediaPlayer.setDataSource(stream.getFD());
                }
                // prepare is synchronous, so a corrupt file throws here and reaches the catch
                // below.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
            item.isPlaying = true;
            markAsPlayed(item);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            Context context = getLifecycleActivity();
            if (context == null) {
                return false;
            }
            AudioManager audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
            if (audioManager != null) {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The volume is raised only when it is at or below 60% of maximum. Example: with a
                // maximum of 15 and a current volume of 9, 9 <= 9.0, so changedVolume becomes
                // (int) 12.0 = 12 and volumeChanged is set. At volume 10 nothing changes.
                if (originalVolume <= 0.6 * maxVolume) {
                    changedVolume = (int) (0.8 * maxVolume);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, changedVolume,
                            0);
                    volumeChanged = true;
                }
            }
        } catch (Exception e) {
            // On any failure the item is not left marked as playing, the player is released and
            // proximity monitoring stops.
            ZMLog.e(TAG, e, "playAudioMessage exception, audioFile=%s", file);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playingItem = null;
            stopMonitorProximity();
            return false;
        }

        return true;
    }
    /**
     * Sets the row's played flag at once. The stored message is marked played only when messenger,
     * session and message are all found.
     */
    private void markAsPlayed(MMMessageItem item) {
        item.isPlayed = true;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomChatSession chatSession = zoomMessenger.getSessionById(sessionId);
        if (chatSession == null) {
            return;
        }
        ZoomMessage message = chatSession.getMessageById(item.messageId);
        if (message == null) {
            return;
        }
        message.setAsPlayed(true);
    }

    /**
     * Puts the music volume back only when playAudioMessage raised it and the current volume still
     * equals the raised value. Example: with original 9 and changed 12, a current 12 goes back to
     * 9, but a current 14 is left alone. The finally block resets the three fields even on the
     * early returns, because finally runs after a return inside try.
     */
    public void restoreVolume() {
        try {
            Context context = getLifecycleActivity();
            if (context == null) {
                return;
            }
            boolean needRestore = volumeChanged && originalVolume >= 0;
            if (!needRestore) {
                return;
            }
            AudioManager audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
            if (audioManager != null) {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == changedVolume) {
                    //user did not adjust the volume during playing. so do the restore
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            originalVolume, 0);
                }
            }
        } catch (Exception e) {
            ZMLog.e(TAG, e, "restoreVolume exception");
        } finally {
            volumeChanged = false;
            originalVolume = -1;
            changedVolume = -1;
        }
    }

    /**
     * Handles file progress events for this session on the main thread. Action 2 is passed to
     * onFileAdded, 1 to onFileProgress and 3 to onFileFinished; each of them reloads the row.
     * onFileDownloaded posts action 3, so downloads arrive here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FT_FileOP(FileOpEvent event) {
        String sessionId_ = event.getSessionId();
        String msgId_ = event.getMessageId();
        int actionType = event.getAction();
        if (!ZmStringUtils.isSameString(sessionId_, sessionId)) {
            return;
        }

        if (adapter != null) {
            if (actionType == 2) {
                adapter.onFileAdded(sessionId_, msgId_);
            } else if (actionType == 1) {
                adapter.onFileProgress(sessionId_, msgId_);
            } else if (actionType == 3) {
                adapter.onFileFinished(sessionId_, msgId_);
            }
        }
    }

    /**
     * Acts only on the download that a tap started. For audio types a downloaded, existing file is
     * played, with a toast if playback fails; otherwise a non-zero result shows a download-failed
     * toast. For types 34, 35, 59 and 60 a successful download reloads the row.
     */
    private void handleFileDownloaded(String sessionId_, String messageId, int result) {
        ZMLog.i(TAG, "onConfirmFileDownloaded, sessionId=%s, messageId=%s, result=%d, mSessionId=%s, mPendingPlayMsgId=%s",
                sessionId_, messageId, result, sessionId, pendingPlayMsgId);
        Context context = getLifecycleActivity();
        if (context == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (!ZmStringUtils.isSameString(sessionId, sessionId_)) {
            return;
        }

        if (!ZmStringUtils.isSameString(pendingPlayMsgId, messageId)) {
            return;
        }
        // Cleared before the row lookup, so a failed lookup still ends the wait.
        pendingPlayMsgId = null;
        MMMessageItem item = adapter.findItemById(messageId);
        if (item == null) {
            ZMLog.e(TAG, "onConfirmFileDownloaded, cannot find pending play message item");
            return;
        }

        switch (item.messageType) {
            case 2:
            case 3:
            case 56:
            case 57:
                if (item.isFileDownloaded && !ZmStringUtils.isEmptyOrNull(item.localFilePath) && new File(item.localFilePath).exists()) {
                    if (!playAudioMessage(item)) {
                        ZMToast.show(context, R.string.zm_mm_msg_play_audio_failed, Toast.LENGTH_LONG);
                    }
                } else {
                    if (result != 0) {
                        ZMToast.show(context, R.string.zm_mm_msg_download_audio_failed, Toast.LENGTH_LONG);
                    }
                }
                break;
            case 34:
            case 35:
            case 59:
            case 60:
                if (result == 0 && adapter != null) {
                    adapter.loadItemById(messageId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When a comment arrives in this session and its thread root is a row, the root is reloaded so
     * it shows the new comment. Other messages are ignored. It always returns false.
     */
    private boolean onMessageReceived(String sessionId_, String requestId, String messageId) {
        if (!ZmStringUtils.isEmptyOrNull(sessionId) && sessionId.equals(sessionId_) && adapter != null) {
            if (ZmStringUtils.isEmptyOrNull(messageId)) {
                ZMLog.e(TAG, "onIndicateMessageReceived, messageId is empty");
                return false;
            }
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return false;
            }
            ZoomChatSession chatSession = zoomMessenger.getSessionById(sessionId);
            if (chatSession == null) {
                return false;
            }
            ZoomMessage zoomMessage = chatSession.getMessageById(messageId);
            if (zoomMessage == null) {
                return false;
            }
            if (zoomMessage.isComment()) {
                String threadId = zoomMessage.getThreadID();
                if (adapter.findItemIndex(threadId) >= 0) {
                    adapter.loadItemById(threadId);
                }
            }
        }
        return false;
    }

    /**
     * Logs an open-file event, with whether the session is a group, for types 4, 5, 27 and 28
     * only.
     */
    public void trackOpenFile(int fileType) {
        if (fileType == 4
                || fileType == 5
                || fileType == 27
                || fileType == 28) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }

            ZoomChatSession chatSession = zoomMessenger.getSessionById(sessionId);
            if (chatSession == null) {
                return;
            }


            ZoomLogEventTracking.eventTrackOpenFile(chatSession.isGroup());
        }
    }

    /**
     * For this session, posts a finished FileOpEvent, which reloads the row through FT_FileOP. It
     * then queues handleFileDownloaded on the event task manager, where the action runs only for a
     * PinHistoryFragment.
     */
    private void onFileDownloaded(String sessionId_, String msgId, int result) {
        if (!ZmStringUtils.isSameString(sessionId_, sessionId)) {
            return;
        }

        EventBus.getDefault().post(new FileOpEvent(sessionId, msgId, 3));
        getNonNullEventTaskManagerOrThrowException().push(new EventAction("") {
            @Override
            public void run(IUIElement listener) {
                if (listener instanceof PinHistoryFragment) {
                    PinHistoryFragment fragment = (PinHistoryFragment) listener;
                    fragment.handleFileDownloaded(sessionId_, msgId, result);
                }
            }
        });
    }

    /**
     * On success the row is rebuilt from the message; addFromMessage only replaces an existing
     * row. On failure the row records the error code and is redrawn only while resumed; onResume
     * redraws it otherwise.
     */
    private void onPreviewPicFileDownloaded(String sessionId_, String msgId, int result) {
        if (ZmStringUtils.isEmptyOrNull(sessionId) || !(sessionId.equals(sessionId_))) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (result == 0) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            if (ZmStringUtils.isEmptyOrNull(msgId)) {
                ZMLog.e(TAG, "onConfirmPreviewPicFileDownloaded, messageId is empty");
                return;
            }
            ZoomChatSession chatSession = zoomMessenger.getSessionById(sessionId_);
            if (chatSession == null) {
                return;
            }

            ZoomMessage zoomMessage = chatSession.getMessageById(msgId);
            if (zoomMessage == null) {
                return;
            }

            adapter.addFromMessage(zoomMessage);
        } else {
            MMMessageItem item = adapter.findItemById(msgId);
            if (item != null) {
                item.isPreviewDownloadFailed = true;
                item.previewDownloadError = result;
                if (isResumed()) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The revoked message is found by its server time, and its row is reloaded so it shows the
     * revoked state.
     */
    private void onRevokeMessage(String requestId, String sessionId_, String msgId,
                                 String serverExtension, long errorCode, long revokeServerTime, boolean isOwnMsg) {
        if (!ZmStringUtils.isEmptyOrNull(sessionId) && sessionId.equals(sessionId_) && adapter != null) {
            MMMessageItem item = adapter.findItemByServerTime(revokeServerTime);
            if (item != null) {
                adapter.loadItemById(item.messageId);
            }
        }
    }

    /**
     * Only action 1 in a group that matches this session schedules the debounced comment-count
     * refresh.
     */
    private void onFileActionStatus(int action, String url, String type, String senderId, String groupID, String fileId) {
        if (!ZmStringUtils.isEmptyOrNull(sessionId) && sessionId.equals(groupID) && adapter != null && action == 1) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 2000);

        }
    }

    /**
     * A deletion in this session with a non-empty file id schedules the same debounced refresh; an
     * empty id is only logged.
     */
    private void onMessageDeleted(String sessionId_, String fileId) {
        if (!ZmStringUtils.isEmptyOrNull(sessionId) && sessionId.equals(sessionId_) && adapter != null) {
            if (ZmStringUtils.isEmptyOrNull(fileId)) {
                ZMLog.i(TAG, "Indicate_MessageDeleted sessionID:%s msgID:%s  ", sessionId_, fileId);
                return;
            }
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 2000);
        }
    }

    /**
     * An edit result in this session reloads that message's row if it is present.
     */
    private void onEditMessageResult(String requestId, String sessionId_, String messageId, long serverTime, long errorCode, boolean status) {
        if (ZmStringUtils.isSameString(sessionId_, sessionId) && adapter != null) {
            adapter.loadItemById(messageId);
        }
    }

    /**
     * Passes E2E state changes for this session to the adapter, then reloads the top pin because
     * its content may depend on decryption.
     */
    private void onE2EMessageStateUpdate(String sessionId_, String msgGuid, int e2eSessionState) {
        ZMLog.i(TAG, "E2E_MessageStateUpdate sessionID:%s e2eSessionState:%s  ", sessionId_, e2eSessionState);
        if (TextUtils.equals(sessionId_, sessionId)) {
            if (adapter != null) {
                adapter.onE2EStateUpdate(sessionId_, msgGuid, e2eSessionState);
                refreshTopPinMessage();
            }
        }
    }

    /**
     * An online or offline notice for the one-to-one peer refreshes its rows. Only the online list
     * is then offered to refreshE2EState.
     */
    public void onContactsPresence(List<String> onlineJids, List<String> offlineJids) {
        if (adapter != null && buddyId != null) {
            if (onlineJids != null && (onlineJids.contains(buddyId))) {
                onBuddyInfoUpdated(buddyId);
            } else if (offlineJids != null && offlineJids.contains(buddyId)) {
                onBuddyInfoUpdated(buddyId);
            }
        }
        refreshE2EState(onlineJids);
    }

    /**
     * An online-buddies list containing the one-to-one peer refreshes its rows, and the whole list
     * is offered to refreshE2EState.
     */
    private void onOnlineBuddies(List<String> list) {
        if (list != null && adapter != null && buddyId != null) {
            if (list.contains(buddyId)) {
                onBuddyInfoUpdated(buddyId);
            }
        }
        refreshE2EState(list);
    }

    /**
     * Triggers one decode pass over the rows the first time a relevant peer with online E2E
     * resources appears in the list. It does nothing when E2E is off, a pass already ran, the list
     * is empty or the adapter is missing.
     */
    private void refreshE2EState(List<String> list) {
        if (!e2eEnabled) {
            return;
        }

        if (e2eOnlineNotified) {
            return;
        }

        if (ZmCollectionsUtils.isListEmpty(list)) {
            return;
        }

        if (adapter == null) {
            return;
        }


        boolean isOnline = false;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        // In a group, the pass runs only if a member reported as E2E-online by the group is also
        // in the list.
        if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group == null) {
                return;
            }
            List<String> onlineE2EBuddies = group.getE2EOnLineMembers();
            if (ZmCollectionsUtils.isListEmpty(onlineE2EBuddies)) {
                return;
            }

            for (String jid : onlineE2EBuddies) {
                if (list.contains(jid)) {
                    isOnline = true;
                    break;
                }
            }

            if (!isOnline) {
                return;
            }
        } else {
            // In a one-to-one chat, the peer must be in the list and must have an online E2E
            // resource.
            if (!list.contains(buddyId)) {
                return;
            }

            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyId);
            if (buddy == null) {
                return;
            }

            if (!buddy.hasOnlineE2EResource()) {
                return;
            }
        }
        e2eOnlineNotified = true;
        adapter.tryDecodeE2EMessages();
    }

    /**
     * Sends the next page query from the stored cursor unless one is already in flight.
     * showErrorAlert decides whether a query that cannot be sent shows a toast; the first
     * automatic query passes false.
     */
    private void loadPinHistory(boolean showErrorAlert) {
        if (!ZmStringUtils.isEmptyOrSpace(pinHistoryRequestId)) {
            return;
        }
        // The footer switches to progress before the query is sent. A query not sent, a failed or
        // empty reply, or a reply with more pages switches it back to "view more"; the last page
        // hides it.
        loadMoreProgress.setVisibility(View.VISIBLE);
        loadMoreText.setVisibility(View.GONE);

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        // An empty request id means the query was not sent, and no reply will come.
        pinHistoryRequestId = zoomMessenger.queryPinMessageHistory(sessionId, pinHistoryCursor, PAGE_SIZE);
        if (ZmStringUtils.isEmptyOrNull(pinHistoryRequestId)) {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            if (showErrorAlert) {
                showPinErrorToast(ACTION_MORE);
            }
            // When even the first page cannot be requested, the empty state changes from loading
            // to the failure text with a retry button.
            if (pinHistoryCursor == 0) {
                viewHistoryButton.setVisibility(View.VISIBLE);
                emptyProgress.setVisibility(View.GONE);
                emptyDescription.setVisibility(View.VISIBLE);
                emptyDescription.setText(getString(R.string.zm_lbl_view_pin_history_fail_196619));
            }
        }
    }

    /**
     * Shows the failure toast for the action code, or does nothing without an activity.
     */
    private void showPinErrorToast(int action) {
        if (getLifecycleActivity() == null) {
            return;
        }
        String errorMsg;
        switch (action) {
            case ACTION_PIN:
                errorMsg = getString(R.string.zm_lbl_unable_to_pin_196619);
                break;
            case ACTION_UNPIN:
                errorMsg = getString(R.string.zm_lbl_unable_to_unpin_196619);
                break;
            case ACTION_REMOVE:
                errorMsg = getString(R.string.zm_lbl_unable_to_remove_196619);
                break;
            case ACTION_MORE:
                errorMsg = getString(R.string.zm_lbl_unable_to_view_more_196619);
                break;
            default:
                errorMsg = "";
                break;
        }
        ZMToast.show(getLifecycleActivity(), errorMsg, Toast.LENGTH_LONG);
    }

    /**
     * For this session the cached top pin is always reloaded first, whatever the result. On
     * success, a first pin entry with a non-zero server time is inserted or refreshed as a row by
     * its guid.
     */
    private void onTopPinMessage(IMProtos.PinMessageCallBackInfo callBackInfo, String request_id) {
        if (callBackInfo == null) {
            return;
        }
        if (!ZmStringUtils.isSameStringForNotAllowNull(sessionId, callBackInfo.getSessionID())) {
            return;
        }
        if (adapter == null) {
            return;
        }

        refreshTopPinMessage();

        if (callBackInfo.getResult() != 0
                || callBackInfo.getPinMsgs().getPinMessageInfoCount() <= 0) {
            return;
        }
        if (callBackInfo.getPinMsgs().getPinMessageInfo(0).getMessage().getSvrTime() == 0) {
            return;
        }
        adapter.addItemByGuid(callBackInfo.getPinMsgs().getPinMessageInfo(0).getMessage().getGuid());
    }

    /**
     * The cached top pin is reloaded. On success, the first entry with a non-zero server time is
     * inserted or refreshed by guid, so the unpinned message stays listed and only loses its
     * pinned marker.
     */
    private void onUnTopPinMessage(IMProtos.PinMessageCallBackInfo callBackInfo, String request_id) {
        if (callBackInfo == null) {
            return;
        }
        if (!ZmStringUtils.isSameStringForNotAllowNull(sessionId, callBackInfo.getSessionID())) {
            return;
        }

        if (adapter == null) {
            return;
        }

        refreshTopPinMessage();

        if (callBackInfo.getResult() != 0
                || callBackInfo.getPinMsgs().getPinMessageInfoCount() <= 0) {
            return;
        }

        if (callBackInfo.getPinMsgs().getPinMessageInfo(0).getMessage().getSvrTime() == 0) {
            return;
        }
        adapter.addItemByGuid(callBackInfo.getPinMsgs().getPinMessageInfo(0).getMessage().getGuid());
    }

    /**
     * When the removal took the top pin, its row is dropped by the removed id, and the top pin is
     * reloaded only if a row was actually removed. Otherwise, on success, the first entry's row is
     * dropped, given a non-zero server time.
     */
    private void onRemovePinMessage(IMProtos.PinMessageCallBackInfo callBackInfo, String request_id) {
        if (callBackInfo == null) {
            return;
        }

        if (!ZmStringUtils.isSameStringForNotAllowNull(sessionId, callBackInfo.getSessionID())) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (callBackInfo.getHasRemovedTop()) {
            if (adapter.removeItemByGuid(callBackInfo.getRemovedTopMsgID())) {
                refreshTopPinMessage();
            }
        } else {
            if (callBackInfo.getResult() != 0 || callBackInfo.getPinMsgs().getPinMessageInfoCount() <= 0) {
                return;
            }

            if (callBackInfo.getPinMsgs().getPinMessageInfo(0).getMessage().getSvrTime() == 0) {
                return;
            }
            adapter.removeItemByGuid(callBackInfo.getPinMsgs().getPinMessageInfo(0).getMessage().getGuid());
        }
    }

    /**
     * Clears the cached top pin, then reloads it and hands it, or null when there is none, to the
     * adapter.
     */
    private void refreshTopPinMessage() {
        topPinMessage = null;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        ZoomChatSession chatSession = zoomMessenger.findSessionById(sessionId);
        if (chatSession == null) {
            return;
        }
        topPinMessage = chatSession.getTopPinMessage();
        // On the early returns above the adapter is not called, so it keeps its previous pin info.
        if (adapter != null) {
            adapter.setPinInfo(topPinMessage);
        }
    }

    /**
     * Schedules the unsupported-emoji dialog 100 ms later when emoji support is not installed and
     * no such dialog is showing. Re-posting cancels an earlier one, so several rows give one
     * dialog.
     */
    @Override
    public void onUnSupportEmojiReceived(String jid) {
        if (!ZmStringUtils.isEmptyOrNull(jid)
                && !EmojiHelper.getInstance().getEmojiParseHandler().isEmojiInstalled()
                && getLifecycleActivity() != null) {
            if (getLifecycleActivity() == null) {
                return;
            }
            if (!(getLifecycleActivity() instanceof ZMActivity)) {
                ZmExceptionDumpUtils.throwRuntimeException(
                        new ClassCastException("PinHistoryFragment-> onUnSupportEmojiReceived: " + getLifecycleActivity()));
                return;
            }
            if (UnsupportedEmojiDialog.find((ZMActivity) getLifecycleActivity()) != null) {
                return;
            }
            handler.removeCallbacks(emojiRunnable);
            handler.postDelayed(emojiRunnable, 100L);
        }
    }

    /**
     * This and the other empty ThreadEventListener callbacks below make those gestures do nothing
     * in this list; the long-click ones return false.
     */
    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onClickMessageButton(View v, int type, boolean oldsending) {

    }

    @Override
    public boolean onLongClickAvatar(View view, MMMessageItem item) {
        return false;
    }

    @Override
    public void onHideKeyboard() {

    }

    @Override
    public void onSendingStateChanged(boolean isSending) {

    }

    @Override
    public void onClickAvatar(MMMessageItem item) {

    }

    @Override
    public void onClickFollowButton(MMMessageItem item) {

    }

    @Override
    public boolean onLongClickThread(MMMessageItem item) {
        return false;
    }

    @Override
    public void onShowMenuEntries(String commentCountFlag, List<MessageMenuHelper.MessageMenuEntry> entries) {

    }

    @Override
    public void onClickMeetingLink(String url, String password) {
    }

    @Override
    public void onClickEmail(String ccEmails) {

    }

    @Override
    public void onClickReplyButton(View view, MMMessageItem item) {

    }

    @Override
    public boolean onLongClickMultipleMessage(MMMessageItem item, MMZoomFile file) {
        return false;
    }

    @Override
    public void onClickCommentButton(View view, MMMessageItem item) {

    }

    @Override
    public void onClickUnreadLabel(MMMessageItem item) {

    }

    @Override
    public void onClickEmojiButton(View view, MMMessageItem item) {

    }

    @Override
    public void onClickThreadItem(MMMessageItem item) {

    }

    @Override
    public void onClickMoreReplies(View view, MMMessageItem item) {

    }

    @Override
    public void onClickAddon(MMMessageItem item) {

    }

    @Override
    public void onClickGiphyButton(MMMessageItem item) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * A row counts as pinned when its server time equals the server time of the session's current
     * top pin, read fresh from the session and not from the cached field.
     */
    private boolean isMessagePinned(MMMessageItem item) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomChatSession chatSession = zoomMessenger.getSessionById(item.sessionId);
        if (chatSession == null) {
            return false;
        }
        IMProtos.PinMessageInfo topPinMsg = chatSession.getTopPinMessage();
        return topPinMsg != null && topPinMsg.getMessage() != null
                && item.serverSideTime == topPinMsg.getMessage().getSvrTime();
    }

    /**
     * Decides whether a row may be pinned, unpinned or removed. In a group with admin-only pinning
     * the group must report itself operatable; in other groups pinning must be enabled for the
     * group. A one-to-one chat needs pinning enabled for the buddy, and a buddy who is not
     * blocked, has account status 0 and is not a room. A row still waiting for decryption is
     * refused in every case.
     */
    private boolean canPinMessage(MMMessageItem item) {
        if (item == null) {
            return false;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }

        boolean isBlock = !isGroup && zoomMessenger.blockUserIsBlocked(buddyId);
        boolean isCompanionActivated = true;
        boolean isRobot = false;
        if (!isGroup) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyId);
            if (buddy != null) {
                isCompanionActivated = buddy.getAccountStatus() == 0;
                isRobot = buddy.isZoomRoom();
            }
        }

        boolean isDecryptPending = item.isDecryptPending();

        // Example: a group whose pinning is not admin-only gives canOperateGroup false, so the
        // second clause applies and isPinEnabledForGroup decides.
        boolean canOperate = (canOperateGroup() && isCurrentGroupOperatable())
                || (!canOperateGroup() && isGroupFeatureEnabled());

        return canOperateBuddy() && canOperate && !isBlock && isCompanionActivated && !isRobot && !isDecryptPending;
    }

    /**
     * True only for a group where ImFileUtils reports pinning as admin-only.
     */
    private boolean canOperateGroup() {
        if (!isGroup) {
            return false;
        }

        return ImFileUtils.isPinAdminOnlyGroup(groupId);
    }

    /**
     * Groups always pass; a one-to-one chat needs pinning enabled for the buddy.
     */
    private boolean canOperateBuddy() {
        if (isGroup) {
            return true;
        }

        return ImFileUtils.isPinEnabledForBuddy(buddyId);
    }

    /**
     * False when the messenger or the group is missing; otherwise the group's own flag decides.
     */
    private boolean isCurrentGroupOperatable() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }

        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group != null) {
            return group.isGroupOperatorable();
        }

        return false;
    }

    /**
     * Holds the pinned rows. items is the working list that every method edits. visibleItems is a
     * snapshot that getCount, getItem and getView read. The snapshot is refreshed only by
     * notifyDataSetChanged, before the ListView hears of the change, so any change to items
     * appears on screen only after notifyDataSetChanged.
     */
    private class PinHistoryAdapter extends BaseAdapter {
        /**
         * Rows are kept newest first by server time when inserted through insertOrReplaceItem.
         */
        private List<MMMessageItem> items = new ArrayList<>();
        private List<MMMessageItem> visibleItems = new ArrayList<>();
        /**
         * Maps each link-preview URL to the id of the message that contains it, so a finished
         * preview download can reload that row.
         */
        private HashMap<String, String> parentGuidMap = new HashMap<>();
        private MMThreadsRecyclerView.ThreadEventListener threadListener;
        /**
         * Top pin that getView compares each row against; setPinInfo sets it.
         */
        private IMProtos.PinMessageInfo pinInfo;
        private Context context;

        public PinHistoryAdapter(Context context_) {
            this.context = context_;
        }

        // The snapshot is copied before the observers, the ListView's among them, read getCount.
        // Until the first call the list shows no rows.
        @Override
        public void notifyDataSetChanged() {
            syncVisibleItems();
            super.notifyDataSetChanged();
        }

        /**
         * Copies the working list into the snapshot that getCount, getItem and getView read.
         */
        private void syncVisibleItems() {
            visibleItems.clear();
            visibleItems.addAll(items);
        }

        /**
         * Reloads the total comment count of every row from the stored messages, then redraws.
         * Rows whose message is not found keep their old count.
         */
        private void refreshCommentCounts() {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomChatSession sessionById = zoomMessenger.getSessionById(sessionId);
            if (sessionById == null) {
                return;
            }
            for (MMMessageItem item : items) {
                ZoomMessage zm = sessionById.getMessageById(item.messageId);
                if (zm != null) {
                    item.commentsCount = zm.getTotalCommentsCount();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Adds each guid through addItemByGuid, so each one is looked up and inserted in order;
         * null guids are skipped.
         */
        public void addItemsByGuids(List<String> guids) {
            if (guids == null || guids.isEmpty()) {
                return;
            }
            for (String guid : guids) {
                addItemByGuid(guid);
            }
        }

        /**
         * Removes the rows sent by any listed user, and for null rows, when the session itself is
         * listed. It redraws only if something was removed.
         */
        public void removeBlockedUsersItems(List<String> users) {
            if (ZmCollectionsUtils.isListEmpty(users)) {
                return;
            }

            boolean needUpdate = false;
            // The loop walks a copy, so every row of a blocked user is removed from items.
            for (MMMessageItem item : new ArrayList<>(items)) {
                if (item == null) {
                    if (users.contains(sessionId)) {
                        items.remove(item);
                        needUpdate = true;
                    }
                } else {
                    if (users.contains(item.fromJid)) {
                        items.remove(item);
                        needUpdate = true;
                    }
                }
            }

            if (needUpdate) {
                notifyDataSetChanged();
            }
        }

        /**
         * Loads the message with isAdd false, so a message not yet listed is inserted in
         * server-time order and one already listed is replaced.
         */
        public void addItemByGuid(String guid) {
            if (guid == null) {
                return;
            }
            loadItemByMsgId(guid, false);
            notifyDataSetChanged();
        }

        /**
         * Appends at the end without the server-time ordering that insertOrReplaceItem keeps.
         */
        public void addItem(MMMessageItem item) {
            if (item == null) {
                return;
            }
            items.add(item);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Redraws only when rows exist, since with no rows there is no pinned marker to update.
         */
        public void setPinInfo(IMProtos.PinMessageInfo pinInfo) {
            this.pinInfo = pinInfo;
            if (!ZmCollectionsUtils.isListEmpty(items)) {
                notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever rows shift.
            return position;
        }


        @Override
        public int getViewTypeCount() {
            // getItemViewType returns the message type, so the ListView accepts only types from 0
            // to 66.
            return 67;
        }

        @Override
        public int getItemViewType(int position) {
            MMMessageItem item = getItem(position);
            return (item != null ? item.messageType : 0);
        }

        @Override
        public int getCount() {
            return visibleItems.size();
        }


        @Override
        public MMMessageItem getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return visibleItems.get(position);
        }

        /**
         * Builds or reuses a message view for the row's type, binds the item, and wires the
         * more-options, star and message listeners. A type with no view gets a blank View.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            AbsMessageView v = MMMessageItem.createView(context, type, convertView);
            if (v == null) {
                return new View(context);
            }

            final MMMessageItem item = getItem(position);

            // The pinned flag and pinner are recomputed on every bind by comparing the row's
            // messageId with the pinned message guid. With no pinInfo no row is pinned.
            if (pinInfo != null) {
                if (item != null) {
                    item.isPinned = ZmStringUtils.isSameStringForNotAllowNull(item.messageId, pinInfo.getMessage().getGuid());
                    if (item.isPinned) {
                        item.pinner = pinInfo.getPinner();
                    }
                }
            } else if (item != null) {
                item.isPinned = false;
            }

            v.setMessageItem(item);
            // The listener uses the item bound here, not the one passed in, so the menu always
            // acts on this row.
            v.setOnClickMoreOptionsListener(new AbsMessageView.OnClickMoreOptionsListener() {
                @Override
                public void onClickMoreOptions(MMMessageItem clickedItem) {
                    showMoreOptions(item);
                }
            });

            // Tapping the star asks to unpin this row; confirmUnpin checks permission first.
            v.setOnClickStarListener(new AbsMessageView.OnClickStarListener() {

                @Override
                public void onClickStar(MMMessageItem clickedItem) {
                    confirmUnpin(item);
                }
            });

            v.setOnClickMessageListener(threadListener);
            v.setOnClickStatusImageListener(threadListener);
            v.setOnShowContextMenuListener(threadListener);
            return v;
        }

        /**
         * Checks whether the sender, or the session peer for a null item, is IM-blocked; blocked
         * senders' rows are never inserted.
         */
        private boolean isSenderIMBlocked(MMMessageItem item) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return false;
            }
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(item != null ? item.fromJid : sessionId);
            return buddy != null && buddy.isIMBlockedByIB();
        }

        void setThreadListener(MMThreadsRecyclerView.ThreadEventListener threadListener_) {
            this.threadListener = threadListener_;
        }

        /**
         * Looks up the message by id in this session and builds its row. It returns null if the
         * messenger, session or message is missing.
         */
        public MMMessageItem loadItemByMsgId(String messageId, boolean isAdd) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            }

            ZoomChatSession session = zoomMessenger.findSessionById(sessionId);
            if (session == null) {
                return null;
            }

            ZoomMessage message = session.getMessageById(messageId);
            if (message == null) {
                return null;
            }

            return loadItemFromMessage(message, isAdd);
        }

        /**
         * Refreshes a row that is already listed; with isAdd true a message not yet listed is not
         * added.
         */
        public MMMessageItem loadItemById(String messageId) {
            return loadItemByMsgId(messageId, true);
        }

        /**
         * Runs side work for a freshly built row: it maps its preview URLs for reload, reports
         * common emoji when emoji support is not installed, checks auto-download and fetches a
         * missing preview attachment, and asks to decode it if it is E2E and still pending.
         */
        private void prepareItem(MMMessageItem item) {
            if (item == null) {
                return;
            }

            if (!ZmCollectionsUtils.isListEmpty(item.linkPreviews)) {
                List<String> previewUrls = LinkPreviewUtils.getLinkPreviewUrls(item);
                if (!ZmCollectionsUtils.isListEmpty(previewUrls)) {
                    for (String url : previewUrls) {
                        parentGuidMap.put(url, item.messageId);
                    }
                }
            }

            BaseEmojiParseHandler handler = EmojiHelper.getInstance().getEmojiParseHandler();
            if (!handler.isEmojiInstalled()) {
                boolean containCommonEmoji = false;
                // E2E rows still pending decryption hold no readable body, so they are not scanned
                // for emoji.
                if (item.isE2E) {
                    if (!item.isDecryptPending()) {
                        containCommonEmoji = handler.containCommonEmoji(item.message);
                    }
                } else {
                    containCommonEmoji = handler.containCommonEmoji(item.message);
                }
                if (containCommonEmoji && threadListener != null) {
                    threadListener.onUnSupportEmojiReceived(item.fromJid);
                }
            }

            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }

            ZoomChatSession session = zoomMessenger.getSessionById(item.sessionId);
            if (session != null) {
                ZoomMessage zoomMessage = session.getMessageByServerTime(item.serverSideTime, true);
                if (zoomMessage != null) {
                    session.checkAutoDownloadForMessage(zoomMessage.getMessageID());
                    if (item.hasPreviewAttachment && !ZmFileUtils.isFile(item.previewAttachmentPath)) {
                        session.downloadPreviewAttachmentForMessage(item.messageId);
                    }
                }
            }

            if (item.isE2E && item.isDecryptPending()) {
                zoomMessenger.e2eTryDecodeMessage(sessionId, item.messageId);
            }
        }

        /**
         * Builds a row from a message, inserts or replaces it, prepares it and redraws. It returns
         * null when any messenger part is missing or no item can be built. A row that the
         * blocked-sender check skips is still returned.
         */
        public MMMessageItem loadItemFromMessage(ZoomMessage message, boolean isAdd) {
            if (message == null) {
                return null;
            }

            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            }

            if (zoomMessenger.getThreadDataProvider() == null) {
                return null;
            }

            ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
            if (session == null) {
                return null;
            }

            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                return null;
            }
            MMFileContentMgr fileMgr = PTApp.getInstance().getZoomFileContentMgr();
            if (fileMgr == null) {
                return null;
            }

            boolean isMine = ZmStringUtils.isSameString(message.getSenderID(), myself.getJid());
            MMMessageItem item = MMMessageItem
                    .fromZoomMessage(message, sessionId, zoomMessenger, session.isGroup(),
                            isMine, getLifecycleActivity(), IMAddrBookItem.fromZoomBuddy(session.getSessionBuddy()),
                            fileMgr, false, true);
            if (item == null) {
                return null;
            }

            // The row is placed before prepareItem, so downloads and decodes it starts refer to a
            // row already in the list.
            insertOrReplaceItem(item, isAdd);
            prepareItem(item);
            notifyDataSetChanged();
            return item;
        }

        /**
         * Rebuilds the row from its stored message, inserting it if needed, and marks the new copy
         * as downloading, since the rebuild replaces the object that onClickMessage marked.
         */
        public void onItemDownloadStarted(MMMessageItem item) {
            if (item == null) {
                return;
            }
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
            if (session == null) {
                return;
            }

            ZoomMessage zm = session.getMessageById(item.messageId);
            if (zm == null) {
                return;
            }

            MMMessageItem nItem = loadItemFromMessage(zm, false);
            if (nItem != null)
                nItem.isDownloading = true;
            notifyDataSetChanged();
        }

        /**
         * isAdd true means only a row already present is replaced, so this refreshes rows and
         * never adds a new one.
         */
        public MMMessageItem addFromMessage(ZoomMessage message) {
            return loadItemFromMessage(message, true);
        }

        /**
         * Replaces the row with the same messageId, or when none exists and isAdd is false,
         * inserts it before the first row with a smaller server time. Example: with times [300,
         * 200, 100], a new 250 goes to index 1, giving [300, 250, 200, 100]; a new 50 finds no
         * smaller time and is appended.
         */
        void insertOrReplaceItem(MMMessageItem item, boolean isAdd) {
            if (item == null) {
                return;
            }
            if (isSenderIMBlocked(item)) {
                return;
            }

            int pos = findItemIndex(item.messageId);
            if (pos < 0) {
                if (isAdd) {
                    return;
                }

                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    MMMessageItem messageItem = items.get(i);
                    if (messageItem.serverSideTime < item.serverSideTime) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    items.add(item);
                } else {
                    items.add(index, item);
                }
            } else {
                items.set(pos, item);
            }
        }

        /**
         * Returns the first row with exactly this server time, or null.
         */
        private MMMessageItem findItemByServerTime(long msgTime) {
            for (MMMessageItem item : items) {
                if (msgTime == item.serverSideTime) {
                    return item;
                }
            }

            return null;
        }

        /**
         * Returns the index of the row with this messageId, or -1 for a null or unknown id.
         */
        private int findItemIndex(String msgId) {
            if (msgId == null) {
                return -1;
            }

            for (int i = 0; i < items.size(); i++) {
                MMMessageItem item = items.get(i);
                if (TextUtils.equals(msgId, item.messageId)) {
                    return i;
                }
            }

            return -1;
        }


        /**
         * Returns the row with this messageId from the working list, or null.
         */
        private MMMessageItem findItemById(String msgGuid) {
            for (MMMessageItem item : items) {
                if (TextUtils.equals(msgGuid, item.messageId)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Removes the first row with this messageId and redraws; returns whether a row was
         * removed.
         */
        public boolean removeItemByGuid(String msgId) {
            if (msgId == null) {
                return false;
            }
            for (int i = 0; i < items.size(); i++) {
                MMMessageItem item = items.get(i);
                if (item != null && msgId.equals(item.messageId)) {
                    if ((items.remove(item))) {
                        notifyDataSetChanged();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Added, progressing and finished files all refresh the row the same way, and no
         * percentage is shown.
         */
        public void onFileAdded(String sessionId_, String msgId) {
            refreshFileItem(sessionId_, msgId, 0);
        }

        public void onFileFinished(String sessionId_, String msgId) {
            refreshFileItem(sessionId_, msgId, 0);
        }

        /**
         * Rebuilds the message's row from the stored message in this fragment's session; it does
         * nothing if the message is not found or has no row.
         */
        private void refreshFileItem(String sessionId_, String msgId, int percentage) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null)
                return;
            ZoomChatSession zoomChatSession = zoomMessenger.getSessionById(sessionId);
            if (zoomChatSession == null)
                return;
            ZoomMessage zm = zoomChatSession.getMessageById(msgId);
            if (zm == null)
                return;
            addFromMessage(zm);
        }


        public void onFileProgress(String sessionId_, String msgId) {
            refreshFileItem(sessionId_, msgId, 0);
        }

        /**
         * Rebuilds an E2E row whose message state changed. State 7 also rechecks auto-download and
         * fetches a missing preview attachment, whether or not the message has a row.
         */
        public void onE2EStateUpdate(String sessionId_, String msgId, int state) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null)
                return;
            ZoomChatSession zoomChatSession = zoomMessenger.getSessionById(sessionId);
            if (zoomChatSession == null)
                return;
            ZoomMessage zm = zoomChatSession.getMessageById(msgId);
            if (zm == null) {
                return;
            }
            if (adapter == null)
                return;
            MMMessageItem item = adapter.findItemById(msgId);
            if (item != null && item.isE2E) {
                addFromMessage(zm);
            }
            if (state == 7) {
                zoomChatSession.checkAutoDownloadForMessage(msgId);
                if (item != null && item.hasPreviewAttachment) {
                    if (!ZmFileUtils.isFile(item.previewAttachmentPath)) {
                        zoomChatSession.downloadPreviewAttachmentForMessage(msgId);
                    }
                }
            }
        }

        /**
         * Refreshes the display name and avatar of every row sent by this jid, then redraws only
         * while resumed. Rows sent by me or in one-to-one chats use the plain display name; group
         * rows pass the member entry from the buddy-sync cache.
         */
        public void updateBuddyInfo(String jids) {
            if (ZmStringUtils.isEmptyOrNull(jids)) {
                return;
            }
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jids);
            if (buddy == null) {
                return;
            }

            if (ZmCollectionsUtils.isCollectionEmpty(items)) {
                return;
            }
            for (MMMessageItem item : items) {
                if (item == null) {
                    continue;
                }
                if (!ZmStringUtils.isSameString(item.fromJid, jids)) {

                    continue;
                }
                ZMLog.i(TAG, "update screen name, jid=%s", jids);
                if (item.isSentByMe || !item.isGroupChat()) {
                    item.fromScreenName = BuddyNameUtil.getBuddyDisplayName(buddy, null);
                } else {
                    ZoomBuddy zoomBuddy = ZMBuddySyncInstance.getInsatance().getBuddyByJid(item.sessionId, true);
                    item.fromScreenName = BuddyNameUtil.getBuddyDisplayName(buddy, zoomBuddy);
                }

                if (item.fromContact != null) {
                    item.fromContact.setAvatarPath(buddy.getLocalPicturePath());
                }
            }
            if (isResumed()) {
                ZMLog.i(TAG, "update list, jid=%s", jids);
                notifyDataSetChanged();
            }

        }

        /**
         * Reloads the row that owns this URL after a successful download. The mapping is removed
         * in every case, so each URL triggers at most one reload.
         */
        public void onLinkPreviewDownloaded(int result, String pageUrl) {
            if (ZmStringUtils.isEmptyOrNull(pageUrl)) {
                return;
            }
            String msgGuid = parentGuidMap.remove(pageUrl);
            if (ZmStringUtils.isEmptyOrNull(msgGuid)) {
                return;
            }

            if (result == 0) {
                loadItemById(msgGuid);
            }
        }

        /**
         * Asks the messenger to decode each row in the snapshot that is still pending decryption;
         * the results arrive later through E2E state updates.
         */
        public void tryDecodeE2EMessages() {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }

            for (int i = 0; i < getCount(); i++) {
                MMMessageItem item = getItem(i);
                if (item == null) {
                    continue;
                }

                if (item.isDecryptPending()) {
                    zoomMessenger.e2eTryDecodeMessage(sessionId, item.messageId);
                }
            }
        }
    }

    /**
     * A whiteboard preview opens its link. An image opens the image list at its index within all
     * rows of the snapshot. Any other file opens the file viewer when a web file id exists for its
     * index.
     */
    @Override
    public void onClickMultipleMessage(MMMessageItem item, MMZoomFile file) {
        if (getLifecycleActivity() == null) {
            return;
        }
        if (!(getLifecycleActivity() instanceof ZMActivity)) {
            ZmExceptionDumpUtils.throwRuntimeException(
                    new ClassCastException("PinHistoryFragment-> onClickMultipleMessage: " + getLifecycleActivity()));
            return;
        }
        if (file.isWhiteboardPreview()) {
            ZoomLogEventTracking.eventTrackWhiteboardPreview("Preview");
            ImFileUtils.openUrl(getContext(), file.getWhiteboardLink());
            return;
        }
        ZMActivity activity = (ZMActivity) getLifecycleActivity();
        boolean isImage = file.isImage();
        int index = (int) file.getFileIndex();
        if (isImage) {
            if (adapter != null) {
                MMImageListActivity
                        .showImagesAt(activity, item.sessionId, item.messageXMPPGuid, index,
                                adapter.visibleItems);
            }
        } else {
            long fileIndex = index;
            String webFileId = ChatDataManager.getWebFileId(item, fileIndex);
            if (ZmStringUtils.isEmptyOrNull(webFileId)) {
                return;
            }
            MMContentFileViewerFragment
                    .showFileViewer(activity, item.sessionId, item.messageId, item.messageXMPPGuid,
                            fileIndex, webFileId, 0);
        }
    }

    @Override
    public void onMessageStateChanged(MMMessageItem item, MessageStateInfo info) {

    }

    @Override
    public void onClickStatusImage(MMMessageItem item) {
        if (!PTApp.getInstance().isWebSignedOn()) {
            ZMLog.i(TAG, "onClickStatusImage before web sign on, ignore");
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) {
            return;
        }
        if (session.isGroup()) {
            ZoomGroup group = session.getSessionGroup();
            if (group == null || !group.amIInGroup()) {
                return;
            }
        }
        if (item.isE2E) {
            if (!zoomMessenger.isConnectionGood()) {
                return;
            }
            if (item.isDecryptPending()) {
                int ret = zoomMessenger.e2eTryDecodeMessage(sessionId, item.messageId);
                if (ret == ZoomMessenger.E2E_DECODE_OK) {
                    ZoomMessage zoomMessage = session.getMessageById(item.messageId);
                    if (zoomMessage != null) {
                        item.message = zoomMessage.getBody();
                        item.messageState = zoomMessage.getMessageState();
                    }
                } else if (ret == ZoomMessenger.E2E_DECODE_PENDING) {
                    // A pending decode shows message state 3 and the decrypting text until a later
                    // state update replaces it.
                    item.messageState = 3;
                    item.message = getResources().getString(R.string.zm_msg_e2e_message_decrypting);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                return;
            }
        }

        if (item.messageType == 4) {
            session.checkAutoDownloadForMessage(item.messageId);
            item.isPreviewDownloadFailed = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (item.hasPreviewAttachment) {
            if (!ZmFileUtils.isFile(item.previewAttachmentPath)) {
                session.downloadPreviewAttachmentForMessage(item.messageId);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the row menu. Jump is always present; Pin or Unpin and Remove appear only when
     * canPinMessage allows them. The Pin label becomes Unpin when the row's messageId matches the
     * cached top pin's guid.
     */
    private void showMoreOptions(final MMMessageItem messageItem) {
        boolean isPinned = false;
        final ZMMenuAdapter<ZMSimpleMenuItem> menuAdapter = new ZMMenuAdapter<>(getLifecycleActivity(), false);
        List<ZMSimpleMenuItem> items = new ArrayList<>();
        items.add(new ZMSimpleMenuItem(ITEM_JUMP, getString(R.string.zm_mm_jump_to_message_210513)));
        if (messageItem == null) {
            return;
        }
        if (topPinMessage != null && topPinMessage.getMessage() != null) {
            isPinned = ZmStringUtils.isSameString(topPinMessage.getMessage().getGuid(), messageItem.messageId);
        }
        if (canPinMessage(messageItem)) {
            items.add(new ZMSimpleMenuItem(ITEM_PIN,
                    getString(isPinned ? R.string.zm_lbl_unpin_thread_196619 : R.string.zm_lbl_pin_thread_196619)));
            items.add(new ZMSimpleMenuItem(ITEM_REMOVE, getString(R.string.zm_lbl_remove_from_history_196619)));
        }
        menuAdapter.addAll(items);
        if (getLifecycleActivity() == null) {
            return;
        }
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(getLifecycleActivity())
                .setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZMSimpleMenuItem item = menuAdapter.getItem(which);
                        onMenuItemSelected(item, messageItem);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Carries out a menu choice. Jump builds an anchor and opens comments or the thread view. Pin
     * either unpins the current top pin or pins this row. Remove asks for confirmation.
     */
    private void onMenuItemSelected(ZMSimpleMenuItem item, MMMessageItem messageItem) {
        if (item == null || messageItem == null) {
            return;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }
        if (item.getAction() == ITEM_JUMP) {
            MMContentMessageItem.MMContentMessageAnchorInfo anchorInfo = new MMContentMessageItem.MMContentMessageAnchorInfo();
            anchorInfo.setMsgGuid(messageItem.messageXMPPGuid);
            anchorInfo.setSendTime(messageItem.serverSideTime);
            anchorInfo.setFromPin(true);
            if (messageItem.isSentByMe) {
                anchorInfo.setSessionId(messageItem.sessionId);
            } else {
                if (!ZmStringUtils.isSameString(myself.getJid(), messageItem.sessionId)) {
                    anchorInfo.setSessionId(messageItem.sessionId);
                } else {
                    if (!ZmStringUtils.isSameString(myself.getJid(), messageItem.fromJid)) {
                        anchorInfo.setSessionId(messageItem.sessionId);
                    } else {
                        if (MessageEncryptionUtil.isSelfSessionAvailable(messageItem.sessionId)) {
                            anchorInfo.setSessionId(messageItem.sessionId);
                        } else {
                            return;
                        }
                    }
                }
            }

            // Comments jump through their thread id and thread server time; other rows open the
            // thread view.
            if (messageItem.isComment) {
                anchorInfo.setComment(true);
                anchorInfo.setThrId(messageItem.threadId);
                anchorInfo.setThrSvr(messageItem.threadServerTime);
                CommentsFragment.show(this, anchorInfo);
            } else {
                MMThreadsFragment.showFragment(this, anchorInfo, true, 0);
            }
        } else if (item.getAction() == ITEM_PIN) {
            // The choice is decided against the cached top pin: a match unpins, anything else pins
            // and may replace it.
            if (topPinMessage != null && topPinMessage.getMessage() != null
                    && ZmStringUtils.isSameString(topPinMessage.getMessage().getGuid(), messageItem.messageId)) {
                confirmUnpin(messageItem);
            } else {
                confirmReplacePin(messageItem);
            }
        } else if (item.getAction() == ITEM_REMOVE) {
            confirmRemoveFromHistory(messageItem);
        }
    }

    /**
     * Pins without asking when sessionId is not a group, there is no top pin, or the top pin has
     * server time 0.
     */
    private void confirmReplacePin(MMMessageItem messageItem) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomChatSession chatSession = zoomMessenger.getSessionById(sessionId);
        if (chatSession == null) {
            return;
        }
        ZoomGroup group = zoomMessenger.getGroupById(sessionId);
        if (group == null) {
            pinMessage(messageItem);
            return;
        }
        // Rooms and other groups get different replace-confirmation texts.
        String message = getString(group.isRoom() ? R.string.zm_lbl_replace_current_pin_confirm_msg_196619
                : R.string.zm_lbl_replace_current_pin_confirm_msg_muc_207418);
        IMProtos.PinMessageInfo topMsg = chatSession.getTopPinMessage();
        if (topMsg == null) {
            pinMessage(messageItem);
            return;
        }

        if (topMsg.getMessage().getSvrTime() == 0) {
            pinMessage(messageItem);
            return;
        }
        if (getLifecycleActivity() == null) {
            return;
        }
        // When a real top pin exists, pinning waits for the user to confirm the replacement.
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.zm_lbl_pin_thread_196619)
                .setMessage(message)
                .setPositiveButton(R.string.zm_btn_replace_196619, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pinMessage(messageItem);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks the session to pin this row by server time unless it is already the top pin. An empty
     * request id means the request failed and shows a toast; the result arrives later in
     * onTopPinMessage.
     */
    private void pinMessage(MMMessageItem messageItem) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomChatSession chatSession = zoomMessenger.getSessionById(messageItem.sessionId);
        if (chatSession == null) {
            return;
        }
        if (isMessagePinned(messageItem)) {
            return;
        }
        String result = chatSession.topPinMessage(messageItem.serverSideTime);
        if (ZmStringUtils.isEmptyOrNull(result)) {
            showPinErrorToast(ACTION_PIN);
        }
    }

    /**
     * Asks for confirmation before unpinning; without permission or an activity nothing is shown.
     */
    private void confirmUnpin(MMMessageItem messageItem) {
        if (!canPinMessage(messageItem)) {
            return;
        }
        if (getLifecycleActivity() == null) {
            return;
        }
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.zm_lbl_unpin_thread_196619)
                .setMessage(R.string.zm_lbl_unpin_confirm_msg_196619)
                .setPositiveButton(R.string.zm_btn_unpin_196619, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unpinMessage(messageItem);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks to unpin only when the row is the current top pin; an empty request id shows the unpin
     * failure toast.
     */
    private void unpinMessage(MMMessageItem messageItem) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomChatSession chatSession = zoomMessenger.getSessionById(messageItem.sessionId);
        if (chatSession == null) {
            return;
        }
        if (!isMessagePinned(messageItem)) {
            return;
        }
        String result = chatSession.unTopPinMessage(messageItem.serverSideTime);
        if (ZmStringUtils.isEmptyOrNull(result)) {
            showPinErrorToast(ACTION_UNPIN);
        }
    }

    /**
     * Asks before removing a row from the history, with a different warning when the row is the
     * cached top pin.
     */
    private void confirmRemoveFromHistory(MMMessageItem messageItem) {
        if (getLifecycleActivity() == null) {
            return;
        }
        if (messageItem == null) {
            return;
        }
        boolean isPinned = topPinMessage != null && topPinMessage.getMessage() != null
                && ZmStringUtils.isSameString(topPinMessage.getMessage().getGuid(), messageItem.messageId);
        int message = isPinned ? R.string.zm_lbl_remove_history_confirm_msg_for_pinned_196619
                : R.string.zm_lbl_remove_history_confirm_msg_for_unpinned_196619;
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.zm_lbl_remove_from_history_196619)
                .setMessage(message)
                .setPositiveButton(R.string.zm_btn_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removePinMessage(messageItem);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks the session to remove the pin entry by server time; an empty request id shows a toast,
     * and the row leaves later in onRemovePinMessage.
     */
    private void removePinMessage(MMMessageItem messageItem) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomChatSession chatSession = zoomMessenger.getSessionById(messageItem.sessionId);
        if (chatSession == null) {
            return;
        }
        String result = chatSession.removePinMessage(messageItem.serverSideTime);
        if (ZmStringUtils.isEmptyOrNull(result)) {
            showPinErrorToast(ACTION_REMOVE);
        }
    }

    @Override
    public void onLayoutCompleted() {

    }

    @Override
    public void onClickLinkPreview(MMMessageItem item) {

    }

    @Override
    public boolean onClickAtMention(String peerJid) {
        return false;
    }

    @Override
    public void onShowAdContainer(MMMessageItem item, View adContainerView) {

    }

    @Override
    public void onClickTemplateUrl(String url, String type) {

    }

    @Override
    public void onClickTemplateLink(String sessionId_, String messageId, String url) {

    }

    @Override
    public void onClickMenuEvent(MessageMenuHelper.ClickEvent v) {

    }

    @Override
    public void onClickTemplateActions(View v, String groupId_, String key, List<TemplateElement> elements) {

    }

    @Override
    public boolean onLongClickMessage(View v, MMMessageItem msgItem) {

        return false;
    }

    /**
     * Sorts tapped text after removing dashes and spaces. Example: "123-456 789" becomes
     * "123456789" before the meeting, direct-dial and phone checks. Anything else gets the open or
     * copy link menu. Non-empty text always returns true.
     */
    @Override
    public boolean onClickLink(View view, MMMessageItem item, String text) {
        if (ZmStringUtils.isEmptyOrNull(text)) {
            return false;
        }

        String phoneNumber = text.replace("-", "").replace(" ", "");
        if (ImFileUtils.isMeetingNumber(phoneNumber)) {
            onClickMeetingNumber(phoneNumber);
        } else if (ImFileUtils.isDirectDialNumber(phoneNumber)) {
            callNumberWithPermission(phoneNumber);
        } else if (ImFileUtils.isPhoneNumber(phoneNumber)) {
            showMeetingNoMenu(phoneNumber);
        } else {
            showLinkContextMenu(text);
        }
        return true;
    }

    /**
     * A tapped meeting number opens the same menu as a phone number.
     */
    @Override
    public void onClickMeetingNumber(String meetingNumber) {
        showMeetingNoMenu(meetingNumber);
    }

    @Override
    public void onClickMessageOption(View view, MMMessageItem item, MessageViewOptions options, boolean isContainMediaTag) {

    }

    @Override
    public boolean onLongClickMessageOption(View view, MMMessageItem item, MessageViewOptions options) {
        return false;
    }

    /**
     * Shows the network-unavailable dialog when an activity exists.
     */
    private void showNetworkUnavailable() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        NetworkErrorDialog.newInstance(getString(R.string.zm_sip_error_network_unavailable_99728), false)
                .show(activity.getSupportFragmentManager(), NetworkErrorDialog.class.getName());
    }

    /**
     * Finishes a call that was waiting for permission. CALL_PHONE checks the permission again
     * instead of reading grantResults. For the PBX request, the first denial stops it and shows
     * the app's rationale dialog only when the system will not show its own, as happens after
     * "don't ask again". When every permission is granted, the pending number is dialled and
     * cleared.
     */
    protected void handlePermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }

        if (requestCode == REQUEST_CALL_PHONE) {
            if (Build.VERSION.SDK_INT < 23 || (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
                callNumber(pendingCallNumber);
            }
        } else if (requestCode == REQUEST_PBX) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    FragmentActivity activity = getLifecycleActivity();
                    if (activity == null) {
                        return;
                    }

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        PermissionRationaleDialog.show(activity.getSupportFragmentManager(), permissions[i]);
                    }
                    return;
                }
            }
            if (pendingDialNumber != null) {
                PbxUtil.dialNumber(pendingDialNumber, null);
            }
            pendingDialNumber = null;

        }
    }

    /**
     * Action 0 opens the link and action 1 copies it with a toast; other actions do nothing.
     */
    private void onLinkMenuSelected(MMThreadsFragment.LinkMenuItem item, String link) {
        if (item == null || ZmStringUtils.isEmptyOrNull(link)) {
            return;
        }

        switch (item.getAction()) {
            case 0:
                // Open link
                ImFileUtils.openUrl(getContext(), link);
                break;
            case 1:
                // copy
                ZmMimeTypeUtils.copyText(getContext(), link);
                ZMToast.show(getContext(), getContext().getString(R.string.zm_msg_link_copied_to_clipboard_91380),
                        Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Shows the open or copy menu titled with the link. The fragment's context must be an
     * Activity, or a ClassCastException is dumped and nothing is shown.
     */
    private void showLinkContextMenu(final String link) {
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            ZmExceptionDumpUtils.throwRuntimeException(
                    new ClassCastException("PinHistoryFragment-> showLinkContextMenu: " + getContext()));
            return;
        }

        final Activity activity = (Activity) getContext();

        final ZMMenuAdapter<MMThreadsFragment.LinkMenuItem> adapter = new ZMMenuAdapter<>(activity, false);
        List<MMThreadsFragment.LinkMenuItem> items = new ArrayList<>();

        items.add(new MMThreadsFragment.LinkMenuItem(activity.getString(R.string.zm_mm_lbl_open_link_114679), 0));
        items.add(new MMThreadsFragment.LinkMenuItem(activity.getString(R.string.zm_mm_copy_link_68764), 1));

        adapter.addAll(items);

        TextView titleView = new TextView(activity);
        // setTextAppearance without a context exists only from API 23, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT < 23) {
            titleView.setTextAppearance(activity, R.style.ZMTextView_Medium);
        } else {
            titleView.setTextAppearance(R.style.ZMTextView_Medium);
        }

        // 20 dp of padding, halved at the bottom.
        int dip20 = ZmUIUtils.dip2px(activity, 20);
        titleView.setPadding(dip20, dip20, dip20, dip20 / 2);
        titleView.setText(link);

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity).setTitleView(titleView)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MMThreadsFragment.LinkMenuItem item = adapter.getItem(which);
                        onLinkMenuSelected(item, link);
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows the number menu: join, call, send message (left out for direct-dial numbers) and copy,
     * shown in that order. Its action codes are 0, 1, 3 and 2.
     */
    private void showMeetingNoMenu(final String meetingNo) {

        if (ZmStringUtils.isEmptyOrNull(meetingNo)) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            ZmExceptionDumpUtils.throwRuntimeException(
                    new ClassCastException("PinHistoryFragment-> onClickNO: " + getContext()));
            return;
        }

        final Activity activity = (Activity) getContext();

        final ZMMenuAdapter<MMThreadsFragment.MeetingNoMenuItem> adapter = new ZMMenuAdapter<>(activity, false);
        List<MMThreadsFragment.MeetingNoMenuItem> items = new ArrayList<>();

        items.add(new MMThreadsFragment.MeetingNoMenuItem(activity.getString(R.string.zm_btn_join_meeting), 0));
        items.add(new MMThreadsFragment.MeetingNoMenuItem(activity.getString(R.string.zm_btn_call), 1));
        if (!ImFileUtils.isDirectDialNumber(meetingNo)) {
            items.add(new MMThreadsFragment.MeetingNoMenuItem(activity.getString(R.string.zm_sip_send_message_117773), 3));
        }
        items.add(new MMThreadsFragment.MeetingNoMenuItem(activity.getString(R.string.zm_btn_copy), 2));

        adapter.addAll(items);

        TextView titleView = new TextView(activity);
        if (Build.VERSION.SDK_INT < 23) {
            titleView.setTextAppearance(activity, R.style.ZMTextView_Medium);
        } else {
            titleView.setTextAppearance(R.style.ZMTextView_Medium);
        }

        int dip20 = ZmUIUtils.dip2px(activity, 20);
        titleView.setPadding(dip20, dip20, dip20, dip20 / 2);
        titleView.setText(activity.getString(R.string.zm_msg_meetingno_hook_title, meetingNo));

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity).setTitleView(titleView)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MMThreadsFragment.MeetingNoMenuItem item = adapter.getItem(which);
                        onMeetingNoMenuSelected(item, meetingNo);
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * On API 23 and above, a missing CALL_PHONE permission saves the number and requests it;
     * handlePermissionResult then finishes the call.
     */
    private void callNumberWithPermission(String meetingNo) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                pendingCallNumber = meetingNo;
                zm_requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                return;
            }
        }
        callNumber(meetingNo);
    }

    /**
     * Dials through PBX when PBX calling is enabled; otherwise it places a normal phone call
     * through the ZMActivity.
     */
    private void callNumber(String number) {
        if (CmmSIPCallManager.getInstance().isPbxCallEnabled()) {
            dialNumberWithPbx(number);
            return;
        }
        if (getLifecycleActivity() == null) {
            return;
        }
        if (!(getLifecycleActivity() instanceof ZMActivity)) {
            ZmExceptionDumpUtils.throwRuntimeException(
                    new ClassCastException("PinHistoryFragment-> callNumber: " + getLifecycleActivity()));
            return;
        }
        ZmIntentUtils.callNumber((ZMActivity) getLifecycleActivity(), number);
    }

    /**
     * Needs a data network and the PBX call permissions. Missing permissions save the number and
     * request them, and handlePermissionResult finishes the dial.
     */
    private void dialNumberWithPbx(String number) {
        if (ZmStringUtils.isEmptyOrNull(number)) {
            return;
        }
        if (!ZmNetworkUtils.hasDataNetwork(getContext())) {
            showNetworkUnavailable();
            return;
        }
        String[] permissions = PbxUtil.getMissingCallPermissions(this);
        if (permissions.length > 0) {
            pendingDialNumber = number;
            zm_requestPermissions(permissions, REQUEST_PBX);
            return;
        }
        if (!ZmStringUtils.isEmptyOrNull(number)) {
            PbxUtil.dialNumber(number, null);
        }
    }

    /**
     * Runs a number-menu choice. hasVOIP is true during a meeting or an active SIP call, and it
     * sends calls and messages away from PBX.
     */
    private void onMeetingNoMenuSelected(MMThreadsFragment.MeetingNoMenuItem item, String meetingNo) {
        if (item == null || ZmStringUtils.isEmptyOrNull(meetingNo)) {
            return;
        }

        final boolean hasVOIP = CallStateHelper.isInMeeting() || CmmSIPCallManager.getInstance().hasActiveSipCall();

        switch (item.getAction()) {
            case 0:
                joinMeetingByNumber(meetingNo);
                break;
            case 1:
                if (ImFileUtils.isDirectDialNumber(meetingNo)) {
                    callNumberWithPermission(meetingNo);
                } else {
                    // Without PBX dialing, or while a call or meeting is active, the number goes
                    // to the system dialer.
                    if (!CmmSIPCallManager.getInstance().isPbxDialEnabled() || hasVOIP) {
                        ZmMimeTypeUtils.sendDial(getContext(), meetingNo);
                    } else {
                        dialNumberWithPbx(meetingNo);
                    }
                }
                break;
            case 3:
                // PBX SMS is used when enabled and no call or meeting is active; otherwise the
                // generic send-message screen opens with the number.
                if (CallStateHelper.isPbxSmsEnabled() && !hasVOIP) {
                    FragmentActivity activity = getLifecycleActivity();
                    if (activity == null) {
                        return;
                    }
                    if (!(activity instanceof ZMActivity)) {
                        ZmExceptionDumpUtils.throwRuntimeException(
                                new ClassCastException("PinHistoryFragment-> onSelectMeetingNoMenuItem: " + activity));
                        return;
                    }
                    PBXSMSActivity.show((ZMActivity) activity,
                                    new ArrayList<>(Collections.singletonList(meetingNo)));
                } else {
                    ZMSendMessageFragment
                            .show(getLifecycleActivity(), getFragmentManager(), null,
                                    new String[] {meetingNo},
                                    null, null, null, null, null, 2);
                }
                break;
            case 2:
                ZmMimeTypeUtils.copyText(getContext(), meetingNo);
                ZMToast.show(getContext(), getContext().getString(R.string.zm_msg_link_copied_to_clipboard_91380),
                        Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Needs a data network, then strips plus signs and parses the number. Example: "+123456789"
     * becomes 123456789; text that does not parse ends silently.
     */
    private void joinMeetingByNumber(String meetingNo) {
        if (!ZmNetworkUtils.hasDataNetwork(getContext())) {
            String toast = getResources().getString(R.string.zm_alert_network_disconnected);
            JoinConfView.ErrorMessageDialog.show((ZMActivity) getContext(), toast);
            return;
        }

        final long number;
        try {
            number = Long.parseLong(meetingNo.replace("+", ""));
        } catch (Exception e) {
            return;
        }

        showJoinConfirm(number);
    }

    /**
     * Shows the join confirmation, and checking for an existing call happens only after the user
     * confirms.
     */
    private void showJoinConfirm(final long meetingNo) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        JoinMeetingConfirmDialog.show(context, new JoinMeetingConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                checkExistingCall(meetingNo);
            }
        });
    }

    /**
     * Starts the existing-call check for the meeting only when the context is a ZMActivity.
     */
    private void checkExistingCall(long meetingNo) {
        Context context = getContext();
        if (context instanceof ZMActivity) {
            new ZmCheckExistingCall((ZMActivity) context, meetingNo);
        }
    }
}
