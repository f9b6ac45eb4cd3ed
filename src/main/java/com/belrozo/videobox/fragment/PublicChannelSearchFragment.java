/*
 * Full-screen search for public channels. A submitted keyword is run by the IMSearchView result
 * list, and search responses from listener callbacks update that list and an error panel that
 * appears when results are empty. onResume registers listeners with the messenger UI, IM callback
 * UI and public-room search UI singletons; onPause removes the first two and onDestroyView removes
 * the third. Joining goes straight to joinRoom for meeting channels and through JoinChannelDialog
 * for the rest, whose answer returns via the "req_key" fragment result. joinRoom opens a waiting
 * dialog that onJoinRoom or onForbidJoinRoom closes, and onDestroy cancels any pending room
 * search.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.dialog.ZmInfoDialog;
import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomPublicRoomSearchData;
import com.belrozo.videobox.utils.DarkModeUtils;
import com.belrozo.videobox.utils.im.ImFileUtils;
import com.belrozo.videobox.view.IMSearchView;
import com.belrozo.videobox.view.ZMSearchBar;
import com.belrozo.videobox.view.mm.JoinChannelDialog;
import com.belrozo.videobox.view.mm.MMZoomXMPPRoom;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.proguard.JoinPublicChannelListener;
import us.zoom.proguard.UpdateEmptyViewListener;
import us.zoom.videomeetings.R;

public class PublicChannelSearchFragment extends ZMDialogFragment
        implements View.OnClickListener, SimpleActivity.BackPressListener,
        ZoomPublicRoomSearchUI.IZoomPublicRoomSearchUIListener {

    /**
     * Argument key written by startSearchWithJump and read in onActivityCreated to set the list's
     * jump-to-chats flag.
     */
    private static final String JUMP_CHATS_KEY = "jumpChats";
    private RelativeLayout titleBar;
    private ZMSearchBar searchBar;
    private IMSearchView resultList;
    /**
     * Built on the first onResume and reused afterwards, so onPause removes the same instance that
     * was added.
     */
    private ZoomMessengerUI.IZoomMessengerUIListener messengerListener;
    /**
     * Last submitted search text: trimmed when it comes from the search bar, stored as given by
     * setKeyword. It drives applyKeyword and the quoted text in the error panel.
     */
    private String keyword;
    private View emptyPanel;
    private TextView emptyView;
    private View errorPanel;
    private TextView keywordText;
    /**
     * Selects whether updateEmptyState reads the live search bar text or the stored keyword. It
     * also decides whether the title bar is shown.
     */
    private boolean searchActive = false;

    /**
     * Forwards only local contact search responses to the result list. It is added in onResume and
     * removed in onPause.
     */
    private IMCallbackUI.IIMCallbackUIListener imCallbackListener = new IMCallbackUI.SimpleIMCallbackUIListener() {
        @Override
        public void Indicate_LocalSearchContactResponse(String strKey, List<String> lstResult) {
            PublicChannelSearchFragment.this.Indicate_LocalSearchContactResponse(strKey, lstResult);
        }
    };


    private void Indicate_LocalSearchContactResponse(String strKey, List<String> lstResult) {
        if (resultList != null) {
            resultList.onLocalSearchContactResponse(strKey, lstResult);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is closed only while an activity is attached, but finishFragment(0) runs
        // either way.
        if (getLifecycleActivity() != null) {
            ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), getView());
        }
        finishFragment(0);
    }

    /**
     * Shows a cancelable waiting dialog under the tag "WaitingDialog", which dismissWaitingDialog
     * looks up. It does nothing when there is no fragment manager.
     */
    public void showWaitingDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        ZMDialogFragment dialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, "WaitingDialog");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // On non-tablet devices the soft keyboard is forced visible and the window resizes for it.
        // This is set before super.onActivityCreated.
        if (!ZmDeviceUtils.isTabletNew(getLifecycleActivity())) {
            getLifecycleActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onActivityCreated(savedInstanceState);
        ZmStatusBarUtils.renderStatueBar(getLifecycleActivity(),
                !DarkModeUtils.isDarkMode(), us.zoom.androidlib.R.color.zm_white);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent, so jump-to-chats defaults to
            // off.
            boolean jumpChats = bundle.getBoolean(JUMP_CHATS_KEY);
            if (resultList != null) {
                resultList.setJumpChats(jumpChats);
            }
        }
        if (resultList != null) {
            // Overwrites the footer type of 1 set in onCreateView.
            resultList.setFooterType(0);
        }

        updateTitleBarVisibility();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            onClickBack();
        } else if (id == R.id.searchAgain) {
            retryParentSearch();
        }
    }

    /**
     * Retrying is delegated to a parent IMSearchTabFragment. Under any other parent the tap does
     * nothing.
     */
    private void retryParentSearch() {
        Fragment parent = getParentFragment();
        if (parent instanceof IMSearchTabFragment) {
            ((IMSearchTabFragment) parent).searchAgain();
        }
    }

    public void onConfirm_MessageSent(String sessionId, String msgId, int serverResult) {
        resultList.onConfirmMessageSent(sessionId, msgId, serverResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the child fragment manager with "req_key", matching how JoinChannelDialog
        // is shown in onJoinPublicChannel. The callback gives up if the messenger is absent or the
        // result has no "room", and otherwise joins that room's JID.
        getChildFragmentManager().setFragmentResultListener("req_key", this, (requestKey, result) -> {
                    if (!TextUtils.equals("req_key", requestKey)) {
                        return;
                    }
                    if (PTApp.getInstance().getZoomMessenger() == null) {
                        return;
                    }
                    MMZoomXMPPRoom room = (MMZoomXMPPRoom) result.getSerializable("room");
                    if (room == null) {
                        return;
                    }
                    joinRoom(room.getJid());
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_im_search_channel, container, false);
        titleBar = view.findViewById(R.id.panelTitleBar);
        searchBar = view.findViewById(R.id.panelSearchBar);
        resultList = view.findViewById(R.id.searchResultListView);
        // The list is set up here with footer type 1 and search type 6, and its empty view is
        // txtEmptyView. onActivityCreated later changes the footer type.
        resultList.setFooterType(1);
        emptyView = view.findViewById(R.id.txtEmptyView);
        resultList.setEmptyView(emptyView);
        resultList.setSearchType(6);
        emptyPanel = view.findViewById(R.id.panelEmptyView);
        errorPanel = view.findViewById(R.id.channelSearchError);
        keywordText = view.findViewById(R.id.txtSearchInputKey);

        view.findViewById(R.id.btnBack).setOnClickListener(this);
        view.findViewById(R.id.searchAgain).setOnClickListener(this);
        // Only onEditorAction acts. The IME search action trims the bar text into keyword and runs
        // applyKeyword. Returning false leaves the event unconsumed, so the editor's default
        // handling still runs.
        searchBar.setOnSearchBarListener(new ZMSearchBar.OnSearchBarListener() {
            @Override
            public void onClearSearch() {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchBar.getText().trim();
                    applyKeyword();
                }
                return false;
            }
        });
        resultList.setUpdateEmptyViewListener(new UpdateEmptyViewListener() {
            @Override
            public void onUpdateEmptyView(boolean empty) {
                updateEmptyState();
            }
        });
        // Meeting channels are joined at once. Other channels first show JoinChannelDialog, and
        // its confirmation arrives through the "req_key" listener set in onCreate.
        resultList.setJoinPublicChannel(new JoinPublicChannelListener() {

            @Override
            public void onJoinPublicChannel(String sessionId, boolean isMeetingChannel) {
                if (isMeetingChannel) {
                    joinRoom(sessionId);
                } else {
                    JoinChannelDialog.show(getChildFragmentManager(), sessionId, "req_key", 29);
                }
            }

            @Override
            public void onStartChat(String sessionId) {
                // Tablets open the chat in the fragment manager from getFragmentManagerByType(1),
                // and phones launch MMChatActivity. A missing activity only logs an error.
                ZMActivity activity = (ZMActivity) getLifecycleActivity();
                if (activity == null) {
                    ZMLog.e("ZMDialogFragment", "startChat, activity is null");
                    return;
                }
                if (ZmDeviceUtils.isTabletNew(activity)) {
                    ImFileUtils.startChat(getFragmentManagerByType(1), sessionId);
                } else {
                    MMChatActivity.show(activity, sessionId);
                }
            }

        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels any public room search still held by the messenger's search data when the
        // fragment is destroyed.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomPublicRoomSearchData searchData = zoomMessenger.getPublicRoomSearchData();
            if (searchData != null) {
                searchData.cancelSearch();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because this listener is removed here and not in onPause, onSearchResponse and the join
        // callbacks still arrive while the fragment is paused.
        ZoomPublicRoomSearchUI.getInstance().removeListener(this);
    }

    @Override
    public void onForbidJoinRoom(String groupId, int status) {
        // The waiting dialog closes for every status, but the information-barrier dialog appears
        // only when status is 1.
        dismissWaitingDialog();
        if (status == 1) {
            ZmInfoDialog.show(getLifecycleActivity(), R.string.zm_mm_information_barries_dialog_join_channel_115072, false);
        }
    }

    public void onGroupAction(int action, GroupAction groupAction, String reqId) {
        resultList.onGroupAction(action, groupAction, reqId);
    }

    /**
     * Forwards the message to the list and always returns false.
     */
    public boolean onIndicateMessageReceived(String sessionId, String mid, String reqId) {
        resultList.onIndicateMessageReceived(sessionId, mid, reqId);
        return false;
    }

    @Override
    public void onJoinRoom(String groupId, int groupResult) {
        dismissWaitingDialog();
        // A non-zero groupResult shows a toast with that code; for example 3 is formatted into the
        // join-failed text. If no activity is attached at that moment, the method returns before
        // dismiss(). Success always dismisses.
        if (groupResult != 0) {
            Context context = getLifecycleActivity();
            if (context == null) {
                return;
            }
            ZMToast.show(context, context.getString(R.string.zm_mm_msg_join_group_failed_59554, groupResult), Toast.LENGTH_LONG);
        }
        dismiss();
    }

    public void onNotify_MUCGroupInfoUpdatedImpl(String groupId) {
        resultList.onGroupInfoUpdated(groupId);
    }

    @Override
    public void onPause() {
        // Guarded because the messenger listener exists only after the first onResume.
        if (messengerListener != null) {
            ZoomMessengerUI.getInstance().removeListener(messengerListener);
        }
        IMCallbackUI.getInstance().removeListener(imCallbackListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messengerListener == null) {
            messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onConfirm_MessageSent(String sessionId, String mid, int serverResult) {
                    PublicChannelSearchFragment.this.onConfirm_MessageSent(sessionId, mid, serverResult);
                }

                @Override
                public void onGroupAction(int action, GroupAction groupAction, String reqId) {
                    PublicChannelSearchFragment.this.onGroupAction(action, groupAction, reqId);
                }

                @Override
                public boolean onIndicateMessageReceived(String sessionId, String mid, String reqId) {
                    return PublicChannelSearchFragment.this.onIndicateMessageReceived(sessionId, mid, reqId);
                }

                @Override
                public void onNotify_MUCGroupInfoUpdatedImpl(String groupId) {
                    PublicChannelSearchFragment.this.onNotify_MUCGroupInfoUpdatedImpl(groupId);
                }

                @Override
                public void onSearchBuddyByKeyV2(String reqId, String key, String groupId, int searchStatus) {
                    PublicChannelSearchFragment.this.onSearchBuddyResult(reqId, searchStatus);
                }
            };
        }
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        IMCallbackUI.getInstance().addListener(imCallbackListener);
        ZoomPublicRoomSearchUI.getInstance().addListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSearchResponse(int seq, int totalCount, int errorCode) {
        resultList.onSearchResponse(seq, totalCount, errorCode);
        // After every response the error panel is recomputed from the list's emptiness.
        updateEmptyState();
    }

    public void onSearchBuddyResult(final String requestId, final int error) {
        resultList.onSearchBuddyByKey(requestId, error);
        // Buddy search results take the same path as room search responses: forward to the list,
        // then refresh the empty state.
        updateEmptyState();
    }

    @Override
    public boolean shouldShowKeyboard() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onKeyboardClosed() {
    }

    @Override
    public void onKeyboardOpen() {
    }

    private void onClickBack() {
        dismiss();
    }

    /**
     * Same as startSearchWithJump with jumpChats false.
     */
    public static void startSearch(Fragment fragment, int requestCode) {
        startSearchWithJump(fragment, false, requestCode);
    }

    /**
     * Stores the keyword as given, without trimming, and searches at once.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        applyKeyword();
    }

    /** The keyword last searched, typed in the search bar or set through setKeyword. */
    public String getKeyword() {
        return keyword;
    }

    public static void startSearchWithJump(Fragment fragment, boolean jumpChats, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(JUMP_CHATS_KEY, jumpChats);
        // The fragment is hosted in a SimpleActivity with an argument bundle carrying only the
        // jump flag, and requestCode is passed through.
        SimpleActivity.show(fragment, PublicChannelSearchFragment.class.getName(), bundle, requestCode, 2, false, 0);
    }

    private void joinRoom(String groupId) {
        // A null or empty id, a missing messenger or missing search data returns without any
        // feedback. When searchData.joinRoom succeeds the waiting dialog opens. When it fails,
        // showCreateGroupError(1, null) shows the generic failure toast with code 1.
        if (ZmStringUtils.isEmptyOrNull(groupId)) {
            return;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomPublicRoomSearchData searchData = zoomMessenger.getPublicRoomSearchData();
        if (searchData == null) {
            return;
        }
        if (searchData.joinRoom(groupId)) {
            showWaitingDialog();
        } else {
            showCreateGroupError(1, null);
        }
    }

    /**
     * Does nothing for an empty keyword or before the list exists. With a filter of "abc", a
     * keyword of "abd" resets the list and shows it. Repeating "abc" keeps the old results: the
     * list stays visible if it has any and is hidden if it is empty. Either way a new search then
     * starts.
     */
    private void applyKeyword() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (resultList == null) {
            return;
        }
        if (!TextUtils.equals(keyword, resultList.getFilter())) {
            resultList.reset();
            resultList.setVisibility(View.VISIBLE);
        } else {
            if (resultList.isResultEmpty()) {
                resultList.setVisibility(View.GONE);
            } else {
                resultList.setVisibility(View.VISIBLE);
            }
        }
        resultList.search(keyword, false, true, false);
    }

    /**
     * The error panel shows only when the list is empty and the relevant text is non-empty: the
     * trimmed bar text if searchActive is set, otherwise the stored keyword. For example, keyword
     * "foo" with no results shows the panel with the quoted label "foo". The label always uses
     * keyword, even when the bar text decided visibility.
     */
    private void updateEmptyState() {
        boolean isLocalEmpty = resultList.isResultEmpty();
        boolean showError = false;
        if (searchActive) {
            String keywords = searchBar.getText().trim();
            showError = isLocalEmpty && keywords.length() != 0;
        } else {
            showError = isLocalEmpty && !TextUtils.isEmpty(keyword);
        }
        setViewVisible(errorPanel, showError);
        if (showError && keywordText != null) {
            keywordText.setText('\"' + keyword + '\"');
        }
    }

    /**
     * Null-safe helper. Hidden views use GONE, so they take no layout space.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The title bar is visible only while searchActive is set.
     */
    private void updateTitleBarVisibility() {
        if (searchActive) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the dialog by the "WaitingDialog" tag used in showWaitingDialog.
     * dismissAllowingStateLoss lets this run even after the activity's state has been saved.
     */
    public void dismissWaitingDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        ZMDialogFragment dialog = (ZMDialogFragment) fragmentManager.findFragmentByTag("WaitingDialog");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Code 8 shows a fixed too-many-buddies toast. Code 40 with an action whose max allowed is
     * positive shows that limit, for example 50. Any other case shows the generic
     * make-group-failed text with the code. Nothing is shown when no activity is attached.
     */
    private void showCreateGroupError(int errorCode, GroupAction action) {
        Context context = getLifecycleActivity();
        if (context == null) {
            return;
        }
        if (errorCode == 8) {
            ZMToast.show(context, R.string.zm_mm_msg_make_group_failed_too_many_buddies_59554, Toast.LENGTH_LONG);
        } else {
            String message = context.getString(R.string.zm_mm_msg_make_group_failed_59554, errorCode);

            if (errorCode == 40 && action != null && action.getMaxAllowed() > 0) {
                message = context.getString(R.string.zm_mm_msg_max_allowed_buddies_50731, action.getMaxAllowed());
            }

            ZMToast.show(context, message, Toast.LENGTH_LONG);
        }
    }
}
