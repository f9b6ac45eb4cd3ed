/*
 * Dialog that offers to join or leave the GR state, built from the current GRMgr state at
 * creation. In GR it offers to leave, with text describing the resulting audio and video state,
 * or, if leaving is barred, shows an OK button plus a message-host option. Outside GR it does the
 * same for joining. onCreateDialog records the state and permission it was built for in wasInGR
 * and isBarred, and dismissIfStateChanged compares them with live values so callers can close a
 * dialog that no longer fits.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.fragment.MessageHostDialog;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.AudioConnectionUtils;
import us.zoom.videomeetings.R;

public class GRJoinLeaveDialog extends ZMDialogFragment {
    /**
     * True when the dialog was built in its barred form, without permission to leave (in GR) or to
     * join (outside GR).
     */
    private boolean isBarred = false;

    /**
     * True when the dialog was built while in GR, so it offered to leave rather than to join.
     */
    private boolean wasInGR = false;

    public void dismissIfStateChanged() {
        if (isStateChanged()) {
            dismiss();
        }
    }

    // True when the GR membership or the join/leave permission no longer matches the one the
    // dialog was built with.
    private boolean isStateChanged() {
        // A change in GR membership counts as a state change before permissions are checked.
        boolean isInGR = GRMgr.getInstance().isInGR();
        if (isInGR != this.wasInGR) {
            return true;
        }
        boolean canJoin = false;
        boolean canLeave = false;
        // Without a local user, both permissions stay false, which the comparisons below treat as
        // a denied permission.
        if (ConfInstanceManager.getInstance().getUserList().getMyself() != null) {
            canJoin = GRMgr.getInstance().canIJoinViaEntrance();
            canLeave = GRMgr.getInstance().canILeaveViaEntrance();
        }
        if (isInGR) {
            // isBarred holds the inverse of the permission at build time, so equality means the
            // permission has flipped. For example, a dialog built in GR with canLeave true has
            // isBarred false; if canLeave is now false, false == false returns true and the dialog
            // is dismissed.
            if (this.isBarred == canLeave) {
                return true;
            }
        } else if (this.isBarred == canJoin) {
            return true;
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getLifecycleActivity();
        // With no activity attached, an empty dialog is returned instead of building the alert.
        if (context == null) {
            return createEmptyDialog();
        }
        boolean isInGR = GRMgr.getInstance().isInGR();
        boolean canJoin = false;
        boolean canLeave = false;
        if (ConfInstanceManager.getInstance().getUserList().getMyself() != null) {
            canJoin = GRMgr.getInstance().canIJoinViaEntrance();
            canLeave = GRMgr.getInstance().canILeaveViaEntrance();
        }
        // Read up front because the message-host listeners below capture it.
        long grHostId = MeetingCommandUtils.getHostUserId(1);
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(context);
        builder.setVerticalOptionStyle(true);
        // wasInGR and isBarred are set here, from the same readings used to pick the content, so
        // isStateChanged has matching values to compare against.
        this.wasInGR = isInGR;
        if (isInGR) {
            this.isBarred = !canLeave;
            if (canLeave) {
                String audioStateStr = context.getString(MeetingCommandUtils.isAudioUnmuted(4) ? R.string.zm_msg_audio_be_unmuted_267913 : R.string.zm_msg_audio_be_muted_267913);
                String videoStateStr = context.getString(ConfDataHelper.getInstance().isMyVideoStarted() ? R.string.zm_msg_video_be_shown_267913 : R.string.zm_msg_video_not_be_shown_267913);
                String leaveGrStr = context.getString(R.string.zm_gr_leave_gr_txt_267913, audioStateStr, videoStateStr);
                // Without connected audio, the leave text mentions only the video state and
                // replaces the audio-and-video text formatted above.
                if (!AudioConnectionUtils.isAudioConnected()) {
                    leaveGrStr = context.getString(R.string.zm_gr_leave_gr_no_audio_txt_267913, videoStateStr);
                }
                builder.setTitle(leaveGrStr);
                builder.setPositiveButton(R.string.zm_gr_menu_enter_mainstage_267913, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only leaveGR is called here; no explicit dismiss follows.
                        GRMgr.getInstance().leaveGR();
                    }
                });
            } else {
                builder.setTitle(context.getString(R.string.zm_gr_leave_gr_barred_txt_267913));
                builder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GRJoinLeaveDialog.this.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.zm_gr_message_host_267913, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message-host dialog opens only when the hosting activity is a
                        // ZMActivity, and this dialog is dismissed either way.
                        if (GRJoinLeaveDialog.this.getLifecycleActivity() instanceof ZMActivity) {
                            MessageHostDialog.show((ZMActivity) GRJoinLeaveDialog.this.getLifecycleActivity(), 0, grHostId);
                        }
                        GRJoinLeaveDialog.this.dismiss();
                    }
                });
            }
        } else {
            this.isBarred = !canJoin;
            if (canJoin) {
                builder.setTitle(R.string.zm_gr_enter_gr_txt_267913);
                builder.setPositiveButton(R.string.zm_gr_menu_enter_backstage_267913, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GRMgr.getInstance().joinGR();
                    }
                });
            } else {
                builder.setTitle(context.getString(R.string.zm_gr_enter_gr_barred_txt_267913));
                builder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GRJoinLeaveDialog.this.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.zm_gr_message_host_267913, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (GRJoinLeaveDialog.this.getLifecycleActivity() instanceof ZMActivity) {
                            MessageHostDialog.show((ZMActivity) GRJoinLeaveDialog.this.getLifecycleActivity(), 0, grHostId);
                        }
                        GRJoinLeaveDialog.this.dismiss();
                    }
                });
            }
        }
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZMLog.i("ZMDialogFragment", "onDestroyView");
    }
}
