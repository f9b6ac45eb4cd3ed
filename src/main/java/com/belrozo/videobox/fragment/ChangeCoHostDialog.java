/*
 * Asks the user to confirm making another participant a co-host, and on "yes" sends the
 * assign-co-host command for that participant's id. show() passes the id in the "userId" argument.
 * onCreateDialog looks the participant up, formats the prompt with their screen name and stores
 * the id in userId. The positive button calls makeCoHost. A failed lookup leaves userId at 0,
 * which onResume treats as the signal to dismiss.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.fragment.meeting.MeetingBaseDialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog to make a particular confirmation before adding cohosts 
 */
public class ChangeCoHostDialog extends MeetingBaseDialog {

	public ChangeCoHostDialog()
	{
		setCancelable(true);
	}
	
    /**
     * Reads the id from the arguments again rather than from the userId field, and checks the user
     * list again, because the participant may have left between the prompt and the tap. If they
     * are gone, no command is sent.
     */
    private void makeCoHost() {
        Bundle arguments = getArguments();
        if(arguments == null)
            return;
        
        long userId = arguments.getLong("userId");
        if(ConfInstanceManager.getInstance().getUserList().getUserById(userId) == null)
            return;
        
        ConfInstanceManager.getInstance().getUserList().handleUserCmd(CmmUserList.CMD_ASSIGN_COHOST, userId);
    }
    
    public long getUserId() {
        return userId;
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
	    Bundle arguments = getArguments();
	    if(arguments == null)
	        return createEmptyDialog();
        
        userId = arguments.getLong("userId");
        CmmUser user = ConfInstanceManager.getInstance().getUserList().getUserById(userId);
        if(user == null) {
            // Zero is the marker onResume checks, so this empty dialog is dismissed as soon as it
            // resumes.
            userId = 0;
            return createEmptyDialog();
        }

		String strMsg =  getString(R.string.zm_alert_change_cohost_confirm, user.getScreenName());
		FragmentActivity activity = getLifecycleActivity();
		if(activity == null) {
		    return createEmptyDialog();
		}
		return new ZMAlertDialog.Builder(activity)
		.setTitle(strMsg)
		.setCancelable(true)
		.setNegativeButton(R.string.zm_btn_no,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
		.setPositiveButton(R.string.zm_btn_yes,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						makeCoHost();

					}
				})
		.create();
	}
	
	@Override
    public void onResume() {
	    super.onResume();
	    if(userId == 0) {
	        dismiss();
	    }
	}

	public static void show(ZMActivity activity, long userId) {
		ZMDialogFragment dlg = new ChangeCoHostDialog();
		
		Bundle arguments = new Bundle();
		arguments.putLong("userId", userId);
		
		dlg.setArguments(arguments);
		dlg.show(activity.getSupportFragmentManager(), ChangeCoHostDialog.class.getName());
	}
}
