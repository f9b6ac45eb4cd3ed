/*
 * Builds an informational dialog about end-to-end encryption for one chat session. It picks the
 * message by session kind: a one-to-one chat, a group, or a group that is a room. newInstance
 * stores the session id in the arguments. onCreateDialog looks the session up through the
 * messenger and returns createEmptyDialog when the host is not a ZMActivity or any lookup yields
 * null. Links in the HTML message open through UrlOpener.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMHtmlUtil;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.UrlOpener;
import us.zoom.videomeetings.R;

public class E2eHintDialogFragment extends ZMDialogFragment {

  private static final String KEY_SESSION_ID = "sessionId";

  /**
   * The session id must be non-null and known to the messenger for a real dialog; otherwise the
   * empty dialog is shown.
   */
  public static E2eHintDialogFragment newInstance(String sessionId) {
    E2eHintDialogFragment fragment = new E2eHintDialogFragment();
    fragment.setCancelable(true);
    Bundle args = new Bundle();
    args.putString(KEY_SESSION_ID, sessionId);
    fragment.setArguments(args);
    return fragment;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    final Activity activity = getLifecycleActivity();
    // This check also guards the later cast to ZMActivity inside the link-click listener.
    if (!(activity instanceof ZMActivity)) {
      return createEmptyDialog();
    }
    Bundle bundle = getArguments();
    if (bundle == null) {
      return createEmptyDialog();
    }
    String sessionId = bundle.getString(KEY_SESSION_ID);
    if (sessionId == null) {
      return createEmptyDialog();
    }
    ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    if (messenger == null) {
      return createEmptyDialog();
    }

    ZoomChatSession sessionById = messenger.getSessionById(sessionId);
    if (sessionById == null) {
      return createEmptyDialog();
    }
    boolean isGroup = sessionById.isGroup();
    String msg = "";
    // The advanced chat URL is substituted into whichever message is chosen; a null or empty URL
    // becomes an empty string.
    String advancedChatUrl = PTApp.getInstance().getAdvancedChatUrl();
    if (isGroup) {
      ZoomGroup sessionGroup = sessionById.getSessionGroup();
      // A group session whose group cannot be resolved falls back to the empty dialog instead of a
      // generic message.
      if (sessionGroup == null) {
        return createEmptyDialog();
      }
      if (sessionGroup.isRoom()) {
        msg = activity.getString(R.string.zm_mm_lbl_e2e_channel_hint_dialog_msg_268517, ZmStringUtils.isEmptyOrNull(advancedChatUrl) ? "" : advancedChatUrl);
      } else {
        msg = activity.getString(R.string.zm_mm_lbl_e2e_muc_hint_dialog_msg_268517, ZmStringUtils.isEmptyOrNull(advancedChatUrl) ? "" : advancedChatUrl);
      }
    } else {
      msg = activity.getString(R.string.zm_mm_lbl_e2e_chat_hint_dialog_msg_268517, ZmStringUtils.isEmptyOrNull(advancedChatUrl) ? "" : advancedChatUrl);
    }

    // The formatted string is parsed as HTML, and taps on its URL spans go to the listener, which
    // opens them in the host activity.
    CharSequence messageText = ZMHtmlUtil.fromHtml(activity, msg, new ZMHtmlUtil.OnURLSpanClickListener() {
      @Override
      public void onClick(@Nullable View widget, @Nullable String url, @Nullable String displayText) {
        UrlOpener.openUrl((ZMActivity) activity, url, displayText);
      }
    });
    final ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getLifecycleActivity()).setMessage(messageText).setMovementMethod(true)
        .setPositiveButton(getString(R.string.zm_btn_ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    return builder.create();


  }

}
