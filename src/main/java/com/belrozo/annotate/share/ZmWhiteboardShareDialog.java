/*
 * Shows a dialog for sharing the current whiteboard. From it the user can invite collaborators,
 * copy a share link, set the temporary visitors' role, and change or remove each shared user's
 * role. Between onResume and onPause the dialog watches the view model's live data. Those
 * callbacks refresh the temporary-visitor row and fill the shared-user list. They also keep the
 * copied link, and they pass role-change, removal and share-link results on to the child dialog
 * showing at the time. Child dialogs send their choices back through one fragment-result key, and
 * handleFragmentResult routes each by its request code. updateUI shows or hides each panel from
 * the current user's privilege flags.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.event.AsyncRespondDASUserListEvent;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMPopupWindow;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.androidlib.widget.baseadapter.BaseQuickAdapter;
import us.zoom.androidlib.widget.baseadapter.listener.OnItemChildClickListener;
import us.zoom.videomeetings.R;

/**
 * The dialog is the click listener for its own views. onClick routes each press by view id to the
 * method that opens a child dialog or runs an action.
 */
public class ZmWhiteboardShareDialog extends ZMDialogFragment implements View.OnClickListener {

    public static final String TAG_NAME = ZmWhiteboardShareDialog.class.getName();

    /**
     * Fragment-result key on which child dialogs post their results. setFragmentResultListener
     * registers it and clearFragmentResultListener removes it.
     */
    public static final String REQUEST_KEY_SHARE_WB = "REQUEST_KEY_SHARE_WB";
    /**
     * Bundle key that holds one of the REQUEST_CODE_* values below, so that results arriving on
     * the one shared key can be told apart.
     */
    public static final String REQUEST_CODE_FOR_RESULT = "REQUEST_CODE_FOR_RESULT";

    /**
     * The three request codes must stay distinct, because handleFragmentResult switches on them
     * and reads a different set of bundle keys for each.
     */
    public static final int REQUEST_CODE_TEMP_USERS_ROLE = 1001;
    public static final int REQUEST_CODE_SINGLE_USER_LEVEL = 1002;
    public static final int REQUEST_CODE_LINK_ACCESS_AND_PERMISSION = 1003;

    private static final String TAG = "ZmWhiteboardShareDialog";

    // copyLink的保存key
    private static final String SAVE_COPY_LINK = "SAVE_COPY_LINK";
    // copyLinkLevel的保存key
    private static final String SAVE_COPY_LINK_LEVEL = "SAVE_COPY_LINK_LEVEL";
    // copyLinkScope的保存key
    private static final String SAVE_COPY_LINK_SCOPE = "SAVE_COPY_LINK_SCOPE";
    // shareRole的保存key
    private static final String SAVE_SHARE_ROLE = "SAVE_SHARE_ROLE";

    @Nullable
    private LinearLayout mLayoutShareOther;// 邀请的布局面板（无权限则不显示）
    @Nullable
    private TextView mInputView;// 搜索框
    @Nullable
    private Button mBtnShareSend;// 共享出去
    @Nullable
    private ConstraintLayout mLayoutTemporary;// 临时访客权限
    @Nullable
    private LinearLayout mLayoutTempPermission;// 临时访客权限布局
    @Nullable
    private TextView mTxtTempPermission;// 临时访客权限
    @Nullable
    private ZMPopupWindow mTempTipPopup;// 临时访客tip
    @Nullable
    private ImageView mImgTempArrow; // 临时访客权限右侧箭头
    @Nullable
    private ZmWhiteboardAvatarView mListViewTemp; //临时用户列表
    @Nullable
    private Button mBtnMakePermanent;// 转成正式按钮
    @Nullable
    private LinearLayout mLayoutShareLink; // 分享链接
    @Nullable
    private TextView tvCopyLinkRole; // 分享链接权限
    @Nullable
    private ImageView mImgShareLinkArrow; // 分享链接权限右侧箭头
    @Nullable
    private TextView mTxtInviteesLabel;// 被分享的用户标签(未共享时隐藏)
    @Nullable
    private RecyclerView sharedList;//已被共享列表
    @Nullable
    private ZmWhiteboardShareAdapter mShareAdapter;
    @Nullable
    private FrameLayout mLayoutLoading;
    @Nullable
    private ZmAnnoViewModel mViewModel;

    @Nullable
    private String mAccountName;
    /**
     * Holds the live-data observers. initLiveData registers them in onResume and unInitLiveDatas
     * drops them in onPause, so no callback reaches this dialog while it is paused.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    /**
     * 点击"复制"按钮的时候，取的当前间接分享链接及用户权限等级
     */
    private String copyLink;
    /**
     * 分享链接的访问范围
     */
    private int copyLinkScope = 0;
    /**
     * Sent with every share-link request and shown in the link label. It is saved across
     * recreation together with copyLinkScope and replaced when the access dialog returns a result.
     */
    private int copyLinkRole = 4;
    private int shareRole = 4;
    /**
     * 临时访客权限
     */
    private int mTempRole = 4;

    public ZmWhiteboardShareDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title dialog style. It must run in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates the layout and caches every child view in fields, so initData and updateUI,
        // which run later in onViewCreated, find them ready.
        View view = inflater.inflate(R.layout.zm_whiteboard_share, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the link values before initData runs, because initData sends the share-link
        // request and draws the link label from these fields. mTempRole is not saved; updateUI
        // reloads it from the view model.
        if (savedInstanceState != null) {
            copyLink = savedInstanceState.getString(SAVE_COPY_LINK);
            copyLinkScope = savedInstanceState.getInt(SAVE_COPY_LINK_SCOPE);
            copyLinkRole = savedInstanceState.getInt(SAVE_COPY_LINK_LEVEL);
            shareRole = savedInstanceState.getInt(SAVE_SHARE_ROLE);
        }
        // The order matters: initData binds listeners and the adapter, then updateUI applies
        // privileges to those same views, and only then is the result listener attached.
        initData(view);
        updateUI();
        setFragmentResultListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the result listener and closes any open tip popup, so neither outlives this
        // view.
        clearFragmentResultListener();
        if (mTempTipPopup != null) {
            mTempTipPopup.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops all observers while paused; onResume registers them again.
        mLiveDataImpl.unInitLiveDatas();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observers are registered before the lists are requested, so the asynchronous replies
        // find a listener waiting.
        initLiveData();
        // Asks again on every resume, so lists changed by child dialogs or elsewhere are fetched
        // afresh.
        requestList();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the link and roles so a recreated dialog requests and labels the same link.
        outState.putString(SAVE_COPY_LINK, copyLink);
        outState.putInt(SAVE_COPY_LINK_SCOPE, copyLinkScope);
        outState.putInt(SAVE_COPY_LINK_LEVEL, copyLinkRole);
        outState.putInt(SAVE_SHARE_ROLE, shareRole);
    }

    private void initView(@NonNull View rootView) {
        Context context = rootView.getContext();
        if (context == null) {
            return;
        }

        //初始化viewModel
        mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(getLifecycleActivity());
        // 邀请的布局面板（无权限则不显示）
        mLayoutShareOther = rootView.findViewById(R.id.ll_share_other_wb);
        // Each lookup may return null if the layout lacks the id. Every later use of these fields
        // checks for null first.
        mInputView = rootView.findViewById(R.id.inputEdit);
        mBtnShareSend = rootView.findViewById(R.id.btn_send);
        mLayoutTemporary = rootView.findViewById(R.id.clTemoprary);
        mLayoutTempPermission = rootView.findViewById(R.id.llTempPermission);
        mTxtTempPermission = rootView.findViewById(R.id.tvTempPermission);
        mImgTempArrow = rootView.findViewById(R.id.ivTempPermission);
        mListViewTemp = rootView.findViewById(R.id.temporaryAvatarList);
        mBtnMakePermanent = rootView.findViewById(R.id.btn_make_permanent);
        mLayoutShareLink = rootView.findViewById(R.id.llCopyLink);
        tvCopyLinkRole = rootView.findViewById(R.id.tvCopyLinkRole);
        mImgShareLinkArrow = rootView.findViewById(R.id.img_share_link_arrow);
        mTxtInviteesLabel = rootView.findViewById(R.id.txt_invitees_label);
        sharedList = rootView.findViewById(R.id.sharedList);
        mLayoutLoading = rootView.findViewById(R.id.flLoading);
    }

    private void initData(@NonNull View rootView) {
        Context context = rootView.getContext();
        if (context == null) {
            return;
        }
        // 设置暂时隐藏
        rootView.findViewById(R.id.btnSetting).setVisibility(View.GONE);

        // Views in this array that are missing from the layout are skipped by the null check
        // below. btnSetting, hidden just above, still gets a listener.
        int[] onClickIds = new int[]{
                R.id.btnClose,
                R.id.btnSetting,
                R.id.tvCopyLink,
                R.id.llCopyLink,
                R.id.llSetting,
                R.id.imgDropDown,
                R.id.btn_make_permanent,
                R.id.btn_send,
        };

        for (int id : onClickIds) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

        // The search field works only as a button: a tap opens the contact picker instead of
        // accepting typed text.
        if (mInputView != null) {
            mInputView.setOnClickListener(this);
        }
        if (mBtnShareSend != null) {
            mBtnShareSend.setEnabled(false);
        }
        if (mLayoutTempPermission != null) {
            mLayoutTempPermission.setOnClickListener(this);
        }

        // Fills the temporary-visitor row at once from cached view-model data, before any
        // live-data update arrives.
        if (mViewModel != null) {
            updateTempList();
        }

        if (sharedList != null) {
            // The adapter starts empty. onRespondDASUserList fills it when the list request sent
            // in onResume is answered.
            mShareAdapter = new ZmWhiteboardShareAdapter(new ArrayList<>());
            sharedList.setAdapter(mShareAdapter);
            sharedList.setLayoutManager(new LinearLayoutManager(context));
            mShareAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the tapped row from the adapter. Rows without a user id are ignored,
                    // so no role dialog opens for them.
                    ZmWhiteboardShareUserItem item = mShareAdapter.getItem(position);
                    if (item == null || ZmStringUtils.isEmptyOrNull(item.getUserId())) {
                        return;
                    }
                    showSingleUserLevelDialog(item.getUserId(), item.getRole());
                }
            });
        }

        View view = rootView.findViewById(R.id.ivTempTip);
        if (view != null) {
            view.setOnClickListener(this);
        }

        // Sends the link request with the defaults or the restored values. Its reply reaches
        // onRespondShareLink only once onResume has registered the observers.
        requestShareLink(copyLinkScope, copyLinkRole);

        // Draws the link label right away. At this point mAccountName is still unset, because the
        // user list has not been answered yet.
        showCopyLinkLevel(copyLinkScope, copyLinkRole);
    }

    private void initLiveData() {
        FragmentActivity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity == null) {
            return;
        }
        if (mViewModel == null) {
            return;
        }

        // Maps each live-data type to its observer. mLiveDataImpl attaches all of them in one call
        // at the end.
        HashMap<ZmAnnoLiveDataType, Observer> observerMap = new HashMap<>();

        //监听临时用户列表的返回
        observerMap.put(ZmAnnoLiveDataType.AnnoNewUserDataListChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null flag is reported through the dump utility, and the update is then
                // skipped.
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AnnoNewUserDataListCHanged");
                    return;
                }
                // The flag's value is never read; any change causes a refresh of the temporary
                // row.
                updateTempUsers();
            }
        });
        //监听临时用户列表中用户的头图的返回
        observerMap.put(ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AnnoDcsAvatarChanged");
                    return;
                }
                updateTempUsers();
            }
        });
        //监听DAS用户列表的返回
        observerMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseDASUserList, new Observer<AsyncRespondDASUserListEvent>() {
            @Override
            public void onChanged(AsyncRespondDASUserListEvent asyncRespondDASUserListEvent) {
                if (asyncRespondDASUserListEvent == null) {
                    return;
                }
                // Unpacks the event fields and passes them on unchanged.
                onRespondDASUserList(asyncRespondDASUserListEvent.requestID,
                        asyncRespondDASUserListEvent.rspCode,
                        asyncRespondDASUserListEvent.userInfoList,
                        asyncRespondDASUserListEvent.accountName);
            }
        });

        //监听共享的回调
        observerMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseSharing, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> info) {
                if (info == null) {
                    return;
                }
                onRespondSharing(info.first, info.second);
            }
        });
        //监听DAS用户权限变更回调
        observerMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseChangeDASUserRole, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> info) {
                if (info == null) {
                    return;
                }
                onRespondChangingDASUserRole(info.first, info.second);
            }
        });
        //监听分享链接的回调
        observerMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseSharingLink, new Observer<AsyncRespondShareLinkEvent>() {
            @Override
            public void onChanged(AsyncRespondShareLinkEvent info) {
                if (info == null) {
                    return;
                }
                onRespondShareLink(info.requestID, info.rspCode, info.shareURL, info.shareScope, info.shareRole);
            }
        });
        //监听删除DAS用户
        observerMap.put(ZmAnnoLiveDataType.AnnoNewOnResponseUserRemove, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> info) {
                if (info == null) {
                    return;
                }
                onRespondDASUserRemove(info.first, info.second);
            }
        });

        // Runs when the current user changes: it refreshes the temporary row and reapplies
        // privileges through updateUI.
        observerMap.put(ZmAnnoLiveDataType.AnnoNewCurrentUserUpdate, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                onCurrentUserUpdate();
            }
        });

        // Attaches every observer to the hosting activity's lifecycle and to mViewModel in one
        // call.
        mLiveDataImpl.addObservers(lifecycleActivity, lifecycleActivity, mViewModel, true, observerMap);
    }

    private void showTempTipPop(@NonNull View tipIcon) {
        Context context = tipIcon.getContext();
        if (context == null) {
            return;
        }
        View contentView = View.inflate(context, R.layout.zm_whiteboard_share_temporary_tip, null);

        // Builds the popup only on the first tap and reuses it afterwards. Focusable with a
        // background drawable set, it is dismissed by a tap outside it.
        if (mTempTipPopup == null) {
            mTempTipPopup = new ZMPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTempTipPopup.setFocusable(true);
            mTempTipPopup.setContentView(contentView);
            mTempTipPopup.setBackgroundDrawable(new ColorDrawable());
        }
        // Places the popup above the tip icon, offset upward by 66dp.
        PopupShowUtils.showTopPopup(mTempTipPopup, tipIcon, tipIcon, 0, -ZmUIUtils.dip2px(getContext(), 66f), 0);
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();

        // Ids not listed here, such as llSetting, imgDropDown and btn_send, fall through and do
        // nothing.
        if (id == R.id.btnClose) {
            dismiss();
        } else if (id == R.id.btnSetting) {
            showSettingDialog();
        } else if (id == R.id.llTempPermission) {
            onClickTempPermission();
        } else if (id == R.id.btn_make_permanent) {
            makePermanent();
        } else if (id == R.id.tvCopyLink) {
            copyLinkToClipboard();
        } else if (id == R.id.llCopyLink) {
            showCopyLinkDialog();
        } else if (id == R.id.inputEdit) {
            showSelectDialog();
        } else if (id == R.id.ivTempTip) {
            showTempTipPop(v);
        }
    }

    private void clearFragmentResultListener() {
        // Uses the same manager as setFragmentResultListener, so the listener is removed from the
        // manager that holds it.
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        fm.clearFragmentResultListener(REQUEST_KEY_SHARE_WB);
    }

    public void setFragmentResultListener() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }

        // Passing this as the lifecycle owner makes the manager hold results until the dialog is
        // at least started.
        fm.setFragmentResultListener(REQUEST_KEY_SHARE_WB, this, new FragmentResultListener() {

            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                handleFragmentResult(requestKey, result);
            }
        });
    }

    private void handleFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        // Ignores any other key, as a guard in case the listener is shared.
        if (!ZmStringUtils.isSameString(requestKey, REQUEST_KEY_SHARE_WB)) {
            return;
        }

        // A bundle without the code yields 0, which matches no case and is ignored.
        int code = result.getInt(REQUEST_CODE_FOR_RESULT);
        switch (code) {
            case REQUEST_CODE_TEMP_USERS_ROLE:
                // Keeps the chosen role so that the next opening of the temp permissions dialog
                // starts from it.
                mTempRole = result.getInt("result_temp_users_role");
                showTempRole(mTempRole);
                break;

            case REQUEST_CODE_SINGLE_USER_LEVEL:
                // A single-user result carries the user id, a remove flag and the new role. These
                // three values drive handleSingleUserLevelChange.
                boolean isRemove = result.getBoolean("RESULT_IS_REMOVE");
                int level = result.getInt("RESULT_USER_ROLE");
                String userId = result.getString("RESULT_USER_ID");
                handleSingleUserLevelChange(userId, isRemove, level);
                break;

            case REQUEST_CODE_LINK_ACCESS_AND_PERMISSION:
                int linkScope = result.getInt("RESULT_LINK_SCOPE");
                int linkRole = result.getInt("RESULT_LINK_ROLE");
                // Keeps the new scope and role for the next link dialog and saved state. For
                // example, a result with code 1003, RESULT_LINK_SCOPE 1 and RESULT_LINK_ROLE 2
                // sets both fields and relabels the link. No new link request is sent here.
                copyLinkScope = linkScope;
                copyLinkRole = linkRole;
                showCopyLinkLevel(linkScope, linkRole);
                break;
            default:
        }
    }

    /**
     * 处理对单个参会人/房间进行修改权限的回调
     *
     * @param userId   参会人/总会议室的id
     * @param isRemove 是否是删除
     * @param level    权限等级
     */
    private void handleSingleUserLevelChange(@Nullable String userId, boolean isRemove, int level) {
        Activity lifecycleActivity = getLifecycleActivity();
        // Skips the change when the activity is ending or the adapter was never built, because the
        // list view may no longer be valid.
        if (lifecycleActivity == null || lifecycleActivity.isFinishing() || lifecycleActivity.isDestroyed()
                || mShareAdapter == null) {
            return;
        }
        // show always sets arguments, so this returns only when the dialog was created some other
        // way.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // Finds the first row whose user id matches. When no row matches, nothing changes, so a
        // stale result leaves the list unchanged.
        List<ZmWhiteboardShareUserItem> data = mShareAdapter.getData();
        int size = data.size();
        int removeIndex = -1;
        for (int i = 0; i < size; i++) {
            if (ZmStringUtils.isSameString(data.get(i).getUserId(), userId)) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex == -1) {
            return;
        }

        // Removal drops the row; any other result updates its role in place and redraws only that
        // row.
        if (isRemove) {
            mShareAdapter.removeAt(removeIndex);
        } else {
            data.get(removeIndex).setRole(level);
            mShareAdapter.notifyItemChanged(removeIndex);
        }
    }

    /**
     * Returns null when shouldShow declines, so callers must check the result.
     */
    public static ZmWhiteboardShareDialog show(@NonNull FragmentManager fragmentManager) {
        Bundle args = new Bundle();
        if (shouldShow(fragmentManager, TAG_NAME, args)) {
            ZmWhiteboardShareDialog dialog = new ZmWhiteboardShareDialog();

            dialog.setArguments(args);
            // showNow commits at once, so the returned dialog is already added to the manager.
            dialog.showNow(fragmentManager, TAG_NAME);
            return dialog;
        }
        return null;
    }

    private void copyLinkToClipboard() {
        // Does nothing until a successful link reply has set copyLink.
        if (ZmStringUtils.isEmptyOrNull(copyLink)) {
            return;
        }
        Activity activity = getLifecycleActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Puts the link on the system clipboard as plain text. The toast appears only when a
            // clipboard service exists.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("label", copyLink));
            ZMToast.show(activity, getString(R.string.zm_whiteboard_share_dialog_footer_copied_link_289013), Toast.LENGTH_SHORT);
        }
    }

    private void makePermanent() {
        if (mViewModel != null) {
            // Only sends the request; the row refreshes later, when the view model reports a user
            // or list change.
            mViewModel.makePermanent();
        }
    }

    private void onClickTempPermission() {
        if (mViewModel == null) {
            return;
        }
        // The dialog opens only when there are real temporary users and the current user may
        // change their role; with zero users the tap does nothing.
        if (mViewModel.getAnnoUserData().getRealUserCount() == 0) {
            return;
        }
        if (!AnnoUtil.canChangeTempRole()) {
            return;
        }
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        // Opens the dialog with the last known temp role; its choice comes back as
        // REQUEST_CODE_TEMP_USERS_ROLE.
        ZmWhiteboardTempPermissionsDialog.show(fm, mTempRole);
    }

    private void onCurrentUserUpdate() {
        // Both calls are needed: updateTempList refreshes the avatars and updateUI reapplies the
        // privilege flags.
        if (mViewModel != null) {
            updateTempList();
        }
        updateUI();
    }

    /**
     * 收到api的结果回调，用于DAS用户。
     * 将权限变更结果转交给正在显示的权限对话框。
     *
     * @param requestID 回调回来的requestID。与发送参数的ID一一对应
     * @param rspCode   返回的code  0为成功；1为失败
     */
    private void onRespondChangingDASUserRole(int requestID, int rspCode) {
        ZMLog.d(TAG, "onRespondChangingDASUserRole: ");

        Activity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity == null || lifecycleActivity.isFinishing() || lifecycleActivity.isDestroyed()) {
            return;
        }
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        // The result goes only to a permission dialog found by its tag. It is dropped if no such
        // dialog exists or if it is not showing.
        Fragment dialog = fm.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME);
        if (!(dialog instanceof ZmWhiteboardPermissionDialog)) {
            return;
        }
        ZmWhiteboardPermissionDialog permissionDialog = (ZmWhiteboardPermissionDialog) dialog;
        // The request id is passed through unchanged, so the child dialog can match the reply to
        // its own request.
        if (permissionDialog.isShowing()) {
            permissionDialog.onResponseChangeUserRole(requestID, rspCode);
        }
    }

    /**
     * 收到api结果的回调，用于获取DAS用户列表。
     *
     * @param requestID  回调回来的requestID。与发送参数的ID一一对应
     * @param rspCode    返回的code 0为成功 1为失败。
     * @param userList   DAS用户列表。
     * @param accountName 获取当前用户的账号名称
     */
    private void onRespondDASUserList(int requestID, int rspCode, @Nullable List<AnnotationProtos.AnnoUserInfo> userList, @Nullable String accountName) {
        ZMLog.d(TAG, "onRespondDASUserList: ");
        //收到回调时停止加载动画
        showLoading(false);

        // The loading view is hidden before this check, so it disappears even when the activity is
        // ending.
        Activity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity == null || lifecycleActivity.isFinishing() || lifecycleActivity.isDestroyed()) {
            return;
        }
        // The account name is kept whatever the result code, and later feeds the link label and
        // the link dialog.
        mAccountName = accountName;
        // On success the adapter's rows are replaced with the converted list. A code of 1 shows an
        // error toast, and any other code leaves the list as it was.
        if (rspCode == 0) {
            if (mShareAdapter != null) {
                mShareAdapter.setList(ZmWhiteboardShareUserItem.convertList(userList));
            }
        } else if (rspCode == 1) {
            ZMToast.show(lifecycleActivity, R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
    }

    /**
     * 收到api的结果回调，用于DAS用户。
     * 将移除结果转交给正在显示的权限对话框。
     *
     * @param requestID 回调回来的requestID。与发送参数的ID一一对应
     * @param rspCode   返回的code  0为成功；1为失败
     */
    private void onRespondDASUserRemove(int requestID, int rspCode) {
        ZMLog.d(TAG, "onRespondDASUserRemove: ");

        Activity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity == null || lifecycleActivity.isFinishing() || lifecycleActivity.isDestroyed()) {
            return;
        }
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        Fragment dialog = fm.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME);
        if (!(dialog instanceof ZmWhiteboardPermissionDialog)) {
            return;
        }
        ZmWhiteboardPermissionDialog permissionDialog = (ZmWhiteboardPermissionDialog) dialog;
        if (permissionDialog.isShowing()) {
            permissionDialog.onResponseRemoveUser(requestID, rspCode);
        }
    }

    /**
     * 收到api结果的回调，用于分享链接。
     *
     * @param requestID requestID。与发送参数的ID一一对应
     * @param rspCode   返回的code 0为成功 1为失败。
     * @param shareURL  shareURL
     * @param shareScope shareScope
     * @param shareRole share Role
     */
    private void onRespondShareLink(int requestID, int rspCode, @Nullable String shareURL, int shareScope, int shareRole) {
        ZMLog.d(TAG, "onRespondShareLink: %s, %d, %d", shareURL, shareScope, shareRole);

        Activity lifecycleActivity = getLifecycleActivity();
        if (lifecycleActivity == null || lifecycleActivity.isFinishing() || lifecycleActivity.isDestroyed()) {
            return;
        }

        // Only a successful reply replaces copyLink; a failed one keeps the previous link ready to
        // copy.
        if (rspCode == 0) {
            copyLink = shareURL;
        }

        // The reply is also forwarded, whatever its code, to the access dialog if it is showing,
        // so it can update its own state.
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        Fragment dialog = fm.findFragmentByTag(ZmWhiteboardAccessAndPermissionDialog.TAG_NAME);
        if (!(dialog instanceof ZmWhiteboardAccessAndPermissionDialog)) {
            return;
        }
        ZmWhiteboardAccessAndPermissionDialog permissionDialog = (ZmWhiteboardAccessAndPermissionDialog) dialog;
        if (permissionDialog.isShowing()) {
            permissionDialog.onRespondShareLink(requestID, rspCode, shareURL, shareScope, shareRole);
        }
    }

    /**
     * 收到api的结果回调，通知分享结果。
     * 成功时关闭自身，失败时给出提示
     *
     * @param requestID 回调回来的requestID。与发送参数的ID一一对应
     * @param rspCode   返回的code 0为成功；1为失败
     */
    private void onRespondSharing(int requestID, int rspCode) {
        ZMLog.d(TAG, "onRespondSharing() called with: requestID = [" + requestID + "], rspCode = [" + rspCode + "]");
        // Hides the spinner that requestShare turned on before any further check.
        showLoading(false);
        Activity lifecycleActivity = getLifecycleActivity();

        if (lifecycleActivity == null
                || lifecycleActivity.isFinishing()
                || lifecycleActivity.isDestroyed()) {
            return;
        }
        // Success closes this dialog. A code of 1 shows an error toast, and any other code leaves
        // the dialog open without a message.
        if (rspCode == 0) {
            dismiss();
        } else if (rspCode == 1) {
            ZMToast.show(lifecycleActivity, R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
    }

    /**
     * 请求DAS用户列表和临时用户列表。
     * 列表的UI更新由liveData的回调完成。
     */
    private void requestList() {
        // Both requests answer through live data: the list request through onRespondDASUserList,
        // and the fetch through the temp-user observers.
        if (mViewModel != null) {
            mViewModel.asyncRequestDASUserList();
        }
        if (mViewModel != null) {
            mViewModel.fetchDCSList(false);
        }
    }

    /**
     * 发送共享或修改的请求。
     *
     * @param users 需要共享或修改的用户列表
     * @param role  共享时赋予的权限角色
     */
    private void requestShare(List<String> users, int role) {
        ZMLog.d(TAG, "requestShare: ");
        // The spinner is shown even when there is no view model, in which case no reply arrives to
        // hide it.
        if (mViewModel != null) {
            mViewModel.requestShare(users, role);
        }
        showLoading(true);
    }

    /**
     * 发送获取共享链接的请求。
     *
     * @param scope 链接访问范围
     * @param role  协作者权限角色
     */
    private void requestShareLink(int scope, int role) {
        if (mViewModel != null) {
            mViewModel.requestShareLink(scope, role);
        }
    }

    private void showCopyLinkDialog() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        // Passes the current scope, role and account name; the dialog's choice returns as
        // REQUEST_CODE_LINK_ACCESS_AND_PERMISSION.
        ZmWhiteboardAccessAndPermissionDialog.show(fm, copyLinkScope, copyLinkRole, mAccountName);
    }

    private void showCopyLinkLevel(int scope, int role) {
        ZMLog.d(TAG, "scope: %1$d, role: %2$d", scope, role);
        if (tvCopyLinkRole != null) {
            // The label text depends on mAccountName as well, so it may read differently before
            // and after the user list reply.
            tvCopyLinkRole.setText(ZmWhiteboardShareHelper.getShareLinkString(tvCopyLinkRole.getContext(), scope, role, mAccountName));
        }
    }

    private void showLoading(boolean isShow) {
        if (mLayoutLoading != null) {
            // The loading view is hidden with GONE, so it leaves no space when not shown.
            mLayoutLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void showSelectDialog() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        // The contact picker is opened through the same fragment manager as the other child
        // dialogs.
        ZmWhiteboardSelecteContacts.show(fm);
    }

    private void showSettingDialog() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        ZmWhiteboardSettingsDialog.show(fm);
    }

    private void showSingleUserLevelDialog(@Nullable String userId, int userRole) {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        // The dialog's result returns as REQUEST_CODE_SINGLE_USER_LEVEL, keyed by the same user
        // id.
        ZmWhiteboardPermissionDialog.show(fm, userRole, userId);
    }

    private void showTempRole(int tempRole) {
        if (mTxtTempPermission != null) {
            // The role is stored only when the label exists, so the field and the shown text
            // change together.
            mTempRole = tempRole;
            mTxtTempPermission.setText(ZmWhiteboardShareHelper.getUserRoleString(mTxtTempPermission.getContext(), tempRole));
        }
    }

    private void updateTempList() {
        if (mLayoutTemporary == null || mViewModel == null) {
            return;
        }

        ZmAnnoUserData annoUserData = mViewModel.getAnnoUserData();
        // No real users hides the row. With users but an empty avatar list, visibility is left as
        // it was; for example, a count of 3 with no avatars changes nothing.
        if (annoUserData.getRealUserCount() == 0) {
            mLayoutTemporary.setVisibility(View.GONE);
        } else {
            // The avatars and the role are refreshed and the row shown only when there are avatars
            // to display.
            if (mListViewTemp != null && !mViewModel.getAnnoUserData().getTempAvatarViewList().isEmpty()) {
                //显示临时用户头像
                mListViewTemp.showList(mViewModel.getAnnoUserData().getTempAvatarViewList(),
                        annoUserData.getTempAvatarListSize(),
                        true);

                //刷新临时访客的权限显示
                showTempRole(mViewModel.getAnnoUserData().getTempRole());
                mLayoutTemporary.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 临时用户列表发生变更。
     */
    private void updateTempUsers() {
        //刷新临时用户的头像，
        ZMLog.d(TAG, "updateTempUsers start: ");
        // Live data can fire after the dialog is detached; this guard stops view updates then.
        if (!isAdded()) {
            ZMLog.d(TAG, "updateTempUsers isAdded return: ");
            return;
        }
        if (mViewModel == null) {
            ZMLog.d(TAG, "updateTempUsers mViewModel is null return: ");
            return;
        }
        updateTempList();
    }

    /**
     * 根据当前用户的权限刷新页面样式
     */
    private void updateUI() {
        // If the manager or the current user's info is missing, the method returns early and the
        // views keep their inflated state.
        ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
        if (annoMgr == null) {
            return;
        }
        AnnotationProtos.UserInfoAndPrivilege info = annoMgr.getAnnoUIControllerMgr().getCDCUser();
        if (info == null) {
            return;
        }

        // 是否显示邀请操作面板
        if (mLayoutShareOther != null) {
            // The invite panel appears only for users who may invite collaborators.
            mLayoutShareOther.setVisibility(info.getCanInviteCollaborators() ? View.VISIBLE : View.GONE);
        }
        // 是否允许修改临时用户权限
        if (mLayoutTempPermission != null) {
            // The temp-role row is enabled and its arrow shown by the same flag, so the arrow
            // shows exactly when a tap can open the temp role dialog.
            mLayoutTempPermission.setEnabled(info.getCanChangeTempRole());

            // 是否显示临时用户权限设置的小箭头
            if (mImgTempArrow != null) {
                mImgTempArrow.setVisibility(info.getCanChangeTempRole() ? View.VISIBLE : View.GONE);
            }
        }

        // The remaining steps need the view model; without it, the role label and the later panels
        // are not updated.
        if (mViewModel == null) {
            return;
        }

        // This replaces mTempRole with the view model's temp role, which also holds a role picked
        // in the temp permissions dialog, since the dialog tells the engine.
        showTempRole(mViewModel.getAnnoUserData().getTempRole());

        // 是否允许转正式用户
        if (mBtnMakePermanent != null) {
            // The make-permanent button is shown only when the user may convert temporary users.
            mBtnMakePermanent.setVisibility(info.getCanConvertTempTolePermanent() ? View.VISIBLE : View.GONE);
        }

        // 是否显示已经共享的标题
        if (mTxtInviteesLabel != null) {
            mTxtInviteesLabel.setVisibility(info.getCanViewCollaborators() ? View.VISIBLE : View.GONE);
        }

        // 是否显示已共享及链接访问用户列表
        if (sharedList != null) {
            sharedList.setVisibility(info.getCanViewCollaborators() ? View.VISIBLE : View.GONE);
        }

        // 是否显示分享链接
        if (mLayoutShareLink != null) {
            // The link row's visibility and whether it can be tapped follow two separate flags:
            // the link can be shown without its settings being available.
            mLayoutShareLink.setVisibility(info.getCanGetShareLink() ? View.VISIBLE : View.GONE);

            // 是否允许对分享链接的权限进行设置
            mLayoutShareLink.setEnabled(info.getCanViewShareLinkSetting());
        }

        // 是否显示对分享链接的权限进行设置的箭头
        if (mImgShareLinkArrow != null) {
            // The arrow uses the same flag as the row's enabled state, so it marks the rows that
            // open the link settings.
            mImgShareLinkArrow.setVisibility(info.getCanViewShareLinkSetting() ? View.VISIBLE : View.GONE);
        }
    }
}
