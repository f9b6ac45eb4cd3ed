/*
 * Shows a cancelable alert whose positive button signs the user out and whose OK button can close
 * the host activity. The dialog text comes from fragment arguments, either as literal strings or
 * as string resource ids, which the factory methods store and onCreateDialog reads back. Sign-out
 * registers a shared static PTUI listener and then starts LogoutHandler. Whichever fires first,
 * the logout callback or PT app event 67, unregisters the listener, finishes the in-process
 * activity stack apart from the conference activity, and opens the login screen.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.helper.ConfDialogHelper;
import com.belrozo.videobox.ptapp.LogoutHandler;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.ZmZRMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class SignOutDialog extends ZMDialogFragment {

  private static final String MESSAGE_KEY = "message";
  private static final String TITLE_KEY = "title";
  private static final String MESSAGE_ID_KEY = "messageId";
  private static final String TITLE_ID_KEY = "titleId";
  private static final String FINISH_ACTIVITY_ON_DISMISS_KEY = "finishActivityOnDismiss";

  /**
   * Static, so one listener is shared by every dialog instance. signOut adds it, and
   * removeListenerAndLogout removes it.
   */
  private static PTUI.IPTUIListener ptuiListener = new PTUI.SimplePTUIListener() {

    @Override
    public void onPTAppEvent(int eventType, long lParam) {
      switch (eventType) {
        // Event 67 runs the same teardown as LogoutHandler's afterLogout callback.
        case PTUI.PT_EVENT_ON_LOGOUT:
          ZmZRMgr.getInstance().onLogout();
          removeListenerAndLogout();
          break;

        default:
          break;
      }

    }
  };

  /**
   * Walks the stack from the top index down to 0. With 3 activities, it visits 2, 1 and then 0,
   * skipping null entries and the conference activity class. Login is then started with the global
   * application context, because the calling activity may already have been finished.
   */
  private static void finishStackAndShowLogin() {
    int size = ZMActivity.getInProcessActivityCountInStack();
    if (size > 0){
      size--;
      for(int i = size; i >= 0; i--) {
        final ZMActivity activity = ZMActivity.getInProcessActivityInStackAt(i);
        if (null == activity || activity.getClass() == ConfDialogHelper.getConfActivityClass() ) {
          continue;
        }
        if(activity != null) {
          activity.finish();
        }
      }
    }
    LoginActivity.show(VideoBoxApplication.getGlobalContext(), false, false);
  }

  /**
   * The listener is removed before the stack is torn down, so a later event 67 does not repeat the
   * teardown through this listener.
   */
  private static void removeListenerAndLogout() {
    PTUI.getInstance().removePTUIListener(ptuiListener);
    finishStackAndShowLogin();
  }

  private void signOut() {
    // The host activity is null once the fragment is detached, and then the click does nothing.
    if (getLifecycleActivity() == null) {
      return;
    }
    // A host that is not a ZMActivity is passed to ZmExceptionDumpUtils instead of starting
    // logout.
    if (!(getLifecycleActivity() instanceof ZMActivity)) {
      ZmExceptionDumpUtils.throwRuntimeException(
          new ClassCastException("ZMDialogFragment-> signOut: " + getLifecycleActivity()));
    } else {
      ZMActivity activity = (ZMActivity) getLifecycleActivity();
      // The listener is added before startLogout so that event 67 can be handled while logout is
      // in progress.
      PTUI.getInstance().addPTUIListener(ptuiListener);
      LogoutHandler.getInstance().startLogout(activity, new LogoutHandler.IListener() {
        @Override
        public void afterLogout() {
          ZmZRMgr.getInstance().onLogout();
          removeListenerAndLogout();
        }
      });
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    // With no arguments, an empty dialog is returned instead of the alert.
    if (args == null) {
      return createEmptyDialog();
    }
    String message = args.getString(MESSAGE_KEY);
    String title = args.getString(TITLE_KEY);
    final boolean finishActivityOnDismiss = args.getBoolean(FINISH_ACTIVITY_ON_DISMISS_KEY, false);
    // A literal string takes precedence over a resource id. An id is resolved only when it is
    // greater than 0, and an absent key reads as 0, so nothing is resolved then.
    if (message == null) {
      final int resMsg = args.getInt(MESSAGE_ID_KEY);
      if (resMsg > 0) {
        message = getLifecycleActivity().getString(resMsg);
      }
    }
    if (title == null) {
      final int resTitle = args.getInt(TITLE_ID_KEY);
      if (resTitle > 0) {
        title = getString(resTitle);
      }
    }

    return new ZMAlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setTitle(title)
            .setNegativeButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int whichButton) {
                Activity activity = getLifecycleActivity();
                if (activity == null) {
                  return;
                }
                if (finishActivityOnDismiss) {
                  activity.finish();
                }
              }
            })
            .setPositiveButton(R.string.zm_btn_signout, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int whichButton) {
                signOut();
              }
            })
            .create();
  }

  @Override
  public void onStart() {
    super.onStart();

  }
  public static SignOutDialog newInstance(String message) {
    return newInstance(message, (String)null);
  }

  public static SignOutDialog newInstance(String message, boolean finishActivityOnDismiss) {
    return newInstance(message, null, finishActivityOnDismiss);
  }

  public static SignOutDialog newInstance(String message, String title) {
    return newInstance(message, title, false);
  }

  /**
   * The string factories store the message and title but no ids, so onCreateDialog uses the
   * strings directly.
   */
  public static SignOutDialog newInstance(String message, String title,
                                          boolean finishActivityOnDismiss) {
    SignOutDialog fragment = new SignOutDialog();
    fragment.setCancelable(true);

    Bundle args = new Bundle();
    args.putString(MESSAGE_KEY, message);
    args.putString(TITLE_KEY, title);
    args.putBoolean(FINISH_ACTIVITY_ON_DISMISS_KEY, finishActivityOnDismiss);
    fragment.setArguments(args);
    return fragment;
  }

  public static SignOutDialog newInstanceById(int messageId) {
    // A titleId of 0 is never resolved, because only ids above 0 are looked up, so the dialog
    // shows no title from an id.
    return newInstanceById(messageId, 0);
  }

  public static SignOutDialog newInstanceById(int messageId, boolean finishActivityOnDismiss) {
    return newInstanceById(messageId, 0, finishActivityOnDismiss);
  }

  public static SignOutDialog newInstanceById(int messageId, int titleId) {
    return newInstanceById(messageId, titleId, false);
  }

  /**
   * The id factories store no strings, so the null string checks in onCreateDialog fall through to
   * the ids.
   */
  public static SignOutDialog newInstanceById(int messageId, int titleId,
                                              boolean finishActivityOnDismiss) {
    SignOutDialog fragment = new SignOutDialog();
    fragment.setCancelable(true);

    Bundle args = new Bundle();
    args.putInt(MESSAGE_ID_KEY, messageId);
    args.putInt(TITLE_ID_KEY, titleId);
    args.putBoolean(FINISH_ACTIVITY_ON_DISMISS_KEY, finishActivityOnDismiss);
    fragment.setArguments(args);
    return fragment;
  }

}
