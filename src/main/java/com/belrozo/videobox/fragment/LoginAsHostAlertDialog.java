/*
 * Offers to sign in as the meeting host, and on confirmation hands the meeting's join URL to
 * IMActivity and finishes the current activity. show() adds the dialog only while the default
 * conference is connected and has a context. onCreateDialog reads the meeting item from that
 * context to get the host name and join URL. It falls back to an empty dialog if the context or
 * the item is missing. The OK button passes the captured URL to loginAsHost.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.ActivityStarter;
import us.zoom.videomeetings.R;

/**
 * A login dialog for host
 * 
 */
public class LoginAsHostAlertDialog extends ZMDialogFragment {
	
	private static String TAG = "LoginAsHostAlertDialog";

	public LoginAsHostAlertDialog()
	{
		setCancelable(true);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		IDefaultConfContext confContext = ConfInstanceManager.getInstance().getDefaultConfContext();
		if (confContext == null) {
			return createEmptyDialog();
		}
		final MeetingInfoProtos.MeetingInfoProto mi = confContext.getMeetingItem();
		if (mi == null) {
			return createEmptyDialog();
		}
		String hostName = mi.getMeetingHostName();
		// A null host name becomes empty so the formatted title does not show "null"; the name
		// fills both placeholders of the message.
		if (hostName == null) {
			hostName = "";
		}
		// Captured as a final local so the OK listener can still use it after onCreateDialog has
		// returned.
		final String hostURL = mi.getJoinMeetingUrl();
		
		
		String strMsg =  getString(R.string.zm_msg_login_as_host, hostName, hostName);
		return new ZMAlertDialog.Builder(getLifecycleActivity())
		.setTitle(strMsg)
		.setCancelable(true)
		.setNegativeButton(R.string.zm_btn_cancel,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
		.setPositiveButton(R.string.zm_btn_ok,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loginAsHost(hostURL);
					}
				})
		.create();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	public static void show(ZMActivity activity) {
		if (activity == null) {
			ZMLog.e(TAG, "showLoginAsHostAlertDialog, activity is null");
			return;
		}
		if (!ConfInstanceManager.getInstance().getDefaultConfStatus().isConfConnected()) {
			return;
		}
		
		if (ConfInstanceManager.getInstance().getDefaultConfContext() == null)
			return;
		
		ZMDialogFragment dlg = new LoginAsHostAlertDialog();
		Bundle arguments = new Bundle();
		dlg.setArguments(arguments);
		dlg.show(activity.getSupportFragmentManager(), LoginAsHostAlertDialog.class.getName());
		
	}
	
	private void loginAsHost(String hostURL) {
		if (getLifecycleActivity() == null)
			return;
		
		// A host that is not a ZMActivity is passed as a ClassCastException to
		// ZmExceptionDumpUtils.throwRuntimeException; the return after it runs only if that call
		// does not throw.
		if (!(getLifecycleActivity() instanceof ZMActivity)) {
			ZmExceptionDumpUtils.throwRuntimeException(new ClassCastException(TAG + "-> loginAsHost: " + getLifecycleActivity()));
			return;
		}
		
		ZMActivity activity = (ZMActivity) getLifecycleActivity();
		
		Intent intent = new Intent(activity, IMActivity.class);
		intent.setAction(IMActivity.ACTION_LOGIN_AS_HOST);
		intent.putExtra(IMActivity.EXTRA_HOST_URL, hostURL);
		// REORDER_TO_FRONT brings an IMActivity already in the task forward instead of starting
		// another copy. The current activity then finishes, so only the login flow remains in
		// front.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ActivityStarter.startActivity(activity, intent);
		activity.finish();
	}
}
