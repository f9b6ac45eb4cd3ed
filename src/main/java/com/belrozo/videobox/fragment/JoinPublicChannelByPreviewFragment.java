/*
 * Joins a public channel starting from a preview. onViewCreated asks the messenger for preview
 * info on the group id and keeps the request id, and the messenger listener ignores replies
 * carrying any other id. Preview result 12 shows a toast and closes. Any other result opens
 * JoinChannelDialog in the child manager. Its "join_from_chat" result either closes this fragment
 * (empty bundle) or asks the public-room search data to join and shows a waiting dialog. The
 * search listener then closes the waiting dialog and this fragment. Both listeners live from
 * onCreateView to onDestroyView.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomPublicRoomSearchData;
import com.belrozo.videobox.dialog.ZmInfoDialog;
import com.belrozo.videobox.view.mm.JoinChannelDialog;
import com.belrozo.videobox.view.mm.MMZoomXMPPRoom;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public class JoinPublicChannelByPreviewFragment extends ZMDialogFragment {
  protected static final String TAG = "MMJoinPublicChannelByPreviewFragment";
  public static final String KEY_GROUP_ID = "groupid";
  /**
   * Stays null until fetchPreviewGroupInfo returns; preview replies are matched against it.
   */
  private String previewRequestId = null;

  private ZoomPublicRoomSearchUI.IZoomPublicRoomSearchUIListener searchUiListener =
      new ZoomPublicRoomSearchUI.IZoomPublicRoomSearchUIListener() {

        @Override
        public void onSearchResponse(int status, int totalCount, int step) {
        }

        @Override
        public void onForbidJoinRoom(String groupId, int result) {
          handleForbidJoin(groupId, result);
        }

        @Override
        public void onJoinRoom(String groupId, int result) {
          handleJoinResult(groupId, result);
        }
      };

  private ZoomMessengerUI.IZoomMessengerUIListener messengerUiListener =
      new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void notify_PreviewGroupInfoReceivedImpl(IMProtos.PrevewGroupInfo groupInfo) {
          if (groupInfo == null) {
            return;
          }
          if (!ZmStringUtils.isSameString(groupInfo.getReqID(), previewRequestId)) {
            return;
          }
          // Result code 12 closes the flow with a toast; any other code proceeds to the join
          // dialog.
          if (12 == groupInfo.getResult()) {
            ZMToast
                .show(getContext(), getResources().getString(R.string.zm_mm_unable_access_channel_311654),
                    Toast.LENGTH_LONG);
            dismiss();
          } else {
            // The request key passed here must match the one registered in onCreateView, or the
            // join choice never reaches this fragment.
            JoinChannelDialog.show(getChildFragmentManager(), groupInfo.getGroupID(), groupInfo.getGroupName(),
                "join_from_chat",
                28);
          }
        }
      };

  /**
   * A non-zero result is shown in the toast text. When the activity is gone the method returns
   * before dismiss; otherwise it dismisses whether the join succeeded or failed.
   */
  public void handleJoinResult(String groupId, int result) {
    dismissWaitingDialog();
    if (result != 0) {
      FragmentActivity activity = getLifecycleActivity();
      if (activity == null) {
        return;
      }

      ZMToast.show(activity, activity.getString(R.string.zm_mm_msg_join_group_failed_59554, result),
          Toast.LENGTH_LONG);
    }
    dismiss();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.zm_mm_join_public_channel_by_preview, container, false);
    ZoomMessengerUI.getInstance().addListener(messengerUiListener);
    ZoomPublicRoomSearchUI.getInstance().addListener(searchUiListener);
    // The listener is tied to this fragment's lifecycle, so results are delivered only while it is
    // at least started.
    getChildFragmentManager().setFragmentResultListener("join_from_chat", this,
        new FragmentResultListener() {
          @Override
          public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
            if ("join_from_chat".equals(requestKey)) {
              // An empty result bundle closes this fragment without attempting a join.
              if (result.isEmpty()) {
                dismiss();
                return;
              }
              ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
              if (zoomMessenger != null) {
                MMZoomXMPPRoom room =
                    (MMZoomXMPPRoom) result.getSerializable("room");
                ZoomPublicRoomSearchData zoomPublicRoomSearchData = zoomMessenger.getPublicRoomSearchData();
                if (zoomPublicRoomSearchData == null) {
                  return;
                }
                // A true return only means the request was sent. The outcome arrives later through
                // onJoinRoom or onForbidJoinRoom, and both close the waiting dialog. On false,
                // error code 1 produces the generic failure toast with "1" in it.
                if (zoomPublicRoomSearchData.joinRoom(room.getJid())) {
                  showWaitingDialog();
                } else {
                  showMakeGroupError(1, null);
                  dismiss();
                }
              }

              // Cleared after handling, so a later result under the same key is not delivered to
              // this listener.
              getChildFragmentManager().clearFragmentResultListener("join_from_chat");
            }
          }
        });
    return contentView;
  }

  @Override
  public void onDestroyView() {
    // Unregisters exactly the listeners added in onCreateView, so neither singleton calls back
    // into a destroyed view.
    ZoomMessengerUI.getInstance().removeListener(messengerUiListener);
    ZoomPublicRoomSearchUI.getInstance().removeListener(searchUiListener);
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      String groupId = args.getString(KEY_GROUP_ID,null);
      // A missing or empty group id sends no fetch, so no preview reply ever arrives and the
      // fragment stays open until dismissed elsewhere.
      if (ZmStringUtils.isEmptyOrNull(groupId)) {
        return;
      }
      ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
      if(messenger==null){
        return;
      }
      previewRequestId = messenger.fetchPreviewGroupInfo(groupId);
    }
  }

  public static void showPreview(FragmentManager fragmentManager, String groupId) {
    if (!shouldShow(fragmentManager, TAG, null)) {
      return;
    }
    ZMDialogFragment fragment = new JoinPublicChannelByPreviewFragment();
    Bundle args = new Bundle();
    args.putString(KEY_GROUP_ID, groupId);
    fragment.setArguments(args);
    fragment.showNow(fragmentManager, TAG);
  }

  private void handleForbidJoin(String groupId, int result) {
    dismissWaitingDialog();
    // Only result 1 shows the information dialog; every result closes this fragment.
    if (result == 1) {
      ZmInfoDialog.show(getLifecycleActivity(),
          R.string.zm_mm_information_barries_dialog_join_channel_115072, false);
    }
    dismiss();
  }

  public void showWaitingDialog() {
    // The waiting dialog is added to the same manager as this fragment under the tag
    // "WaitingDialog", which dismissWaitingDialog looks up.
    FragmentManager manager = getFragmentManager();
    if (manager == null) {
      return;
    }

    ZMDialogFragment waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
    waitingDialog.setCancelable(true);
    waitingDialog.show(manager, "WaitingDialog");
  }

  private void showMakeGroupError(int errorCode, final GroupAction groupAction) {
    Context activity = getLifecycleActivity();
    if (activity == null) {
      return;
    }
    // Code 8 has its own message. Code 40 uses the max-allowed text only when groupAction reports
    // a positive limit. Every other code, and 40 without a limit, gets the generic text with the
    // code filled in.
    if (errorCode == 8) {
      ZMToast.show(activity, R.string.zm_mm_msg_make_group_failed_too_many_buddies_59554, Toast.LENGTH_LONG);
    } else {
      String errorHint = activity.getString(R.string.zm_mm_msg_make_group_failed_59554, errorCode);

      if (errorCode == 40
          && groupAction != null && groupAction.getMaxAllowed() > 0) {
        errorHint = activity.getString(R.string.zm_mm_msg_max_allowed_buddies_50731, groupAction.getMaxAllowed());
      }
      ZMToast.show(activity, errorHint, Toast.LENGTH_LONG);
    }
  }

  public void dismissWaitingDialog() {
    FragmentManager manager = getFragmentManager();
    if (manager == null) {
      return;
    }

    ZMDialogFragment waitingDialog = (ZMDialogFragment) manager.findFragmentByTag("WaitingDialog");
    if (waitingDialog != null) {
      // dismissAllowingStateLoss lets this run from a callback that arrives after the host's state
      // was saved, without throwing.
      waitingDialog.dismissAllowingStateLoss();
    }
  }


}
