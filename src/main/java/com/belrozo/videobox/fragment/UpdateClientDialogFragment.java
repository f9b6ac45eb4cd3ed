/*
 * Shows a cancelable dialog asking the user to update the client, with title and message string
 * resources taken from arguments or from defaults. showDefault and showWithCodes both guard and
 * tag by the class name. The Update button calls updateClient, which starts
 * ZmClientUpdateUtil.launchUpdate on a ZMActivity host. When the fragment is being removed while
 * hosted by JoinByURLActivity, onDestroy finishes that activity too.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.util.ZmClientUpdateUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class UpdateClientDialogFragment extends ZMDialogFragment {
  private static final String KEY_MESSAGE = "message";
  private static final String KEY_TITLE = "title";

  public UpdateClientDialogFragment(){
    setCancelable(true);
  }

  @Override
  public void dismiss() {
    // Closing goes through finishFragment(false) instead of the standard dialog dismiss.
    finishFragment(false);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    int message = R.string.zm_msg_conffail_needupdate_confirm;
    int title = R.string.zm_alert_start_conf_failed;
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Each key falls back to its own default, so arguments that hold only one of the keys still
      // produce a complete dialog.
      message = arguments.getInt(KEY_MESSAGE, R.string.zm_msg_conffail_needupdate_confirm);
      title = arguments.getInt(KEY_TITLE, R.string.zm_alert_start_conf_failed);
    }
    // The message is resolved to text here, while the title is passed to the builder as a resource
    // id.
    String msg = getResources().getString(message);
    return new ZMAlertDialog.Builder(getLifecycleActivity())
        .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(R.string.zm_btn_update,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog,
                      int id) {
                    updateClient();
                  }
                })
            .setNegativeButton(R.string.zm_btn_cancel,
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog,
                                      int id) {
                  }
                })
            .create();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // isRemoving is true only when the fragment is really being removed, not when it is recreated
    // on a configuration change. So the host activity is finished only on a real close.
    if (isRemoving() && getLifecycleActivity() instanceof JoinByURLActivity) {
      getLifecycleActivity().finish();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

  }
  /**
   * show update dialog with default message and title.
   * @param fragmentManager
   */
  public static void showDefault(@NonNull FragmentManager fragmentManager) {
    if (!shouldShow(fragmentManager, UpdateClientDialogFragment.class.getName(), null)) {
      return;
    }
    // Empty arguments make onCreateDialog use both defaults. This path uses show, which commits
    // asynchronously, unlike showWithCodes.
    Bundle bundle = new Bundle();
    ZMDialogFragment dialog = new UpdateClientDialogFragment();
    dialog.setArguments(bundle);
    dialog.show(fragmentManager, UpdateClientDialogFragment.class.getName());
  }

  /**
   * show update dialog with given message and title.
   * @param fragmentManager
   * @param title
   * @param message
   */
  public static void showWithCodes(@NonNull FragmentManager fragmentManager, int title, int message) {
    if (!shouldShow(fragmentManager, UpdateClientDialogFragment.class.getName(), null)) {
      return;
    }
    Bundle bundle = new Bundle();
    // Both ids must be non-zero to be stored. For example, title 0 with any message leaves the
    // bundle empty, so both defaults appear.
    if (message != 0 && title != 0) {
      bundle.putInt(KEY_MESSAGE, message);
      bundle.putInt(KEY_TITLE, title);
    }
    ZMDialogFragment dialog = new UpdateClientDialogFragment();
    dialog.setArguments(bundle);
    dialog.showNow(fragmentManager, UpdateClientDialogFragment.class.getName());
  }

  private void updateClient() {
    if (getLifecycleActivity() == null) {
      return;
    }
    if (!(getLifecycleActivity() instanceof ZMActivity)) {
      // A host that is not a ZMActivity is reported through throwRuntimeException, and no update
      // is launched.
      ZmExceptionDumpUtils.throwRuntimeException(
          new ClassCastException("ZMDialogFragment-> updateClient: " + getLifecycleActivity()));
      return;
    }
    ZMActivity zmActivity = (ZMActivity) getLifecycleActivity();
    if (zmActivity != null) {
      ZmClientUpdateUtil.launchUpdate(zmActivity);
    }
  }
}
