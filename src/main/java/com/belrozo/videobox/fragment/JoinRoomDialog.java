/*
 * Shows a full-screen dialog that lets the user start or join a meeting either on this phone or
 * through a paired room, using the shared ZmZRMgr singleton. One of the three static show methods
 * packs a mode and the meeting details into the fragment arguments. onCreateView reads them back,
 * starts ultrasound detection when no room is paired and none is running, and registers the dialog
 * as a listener. Detection callbacks are queued through the event task manager and then either
 * pair and join or redraw the panels through refreshViewState, which onResume also calls. Clicks
 * pick a phone-side or room-side action by mode, but a scheduled meeting item takes precedence
 * over the mode on both buttons, and dismissing stops any running detection and resets the pair
 * state.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMJoinById;
import com.belrozo.videobox.dialog.MeetingDialogHelper;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZmZRMgr;
import com.belrozo.videobox.utils.meeting.MeetingLauncher;
import com.belrozo.videobox.view.ChatMeetToolbar;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public class JoinRoomDialog extends ZMDialogFragment implements View.OnClickListener, ZmZRMgr.IZRMgrListener {

    private static final String TAG = "ZMJoinRoomDialog";

    /**
     * Values stored under ARG_MODE. MODE_DEFAULT is what remains when no mode argument was passed:
     * refreshViewState then dismisses the dialog, and onClick does nothing for either meeting
     * button unless a scheduled item is set.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_START = 1;
    private static final int MODE_JOIN = 2;

    /**
     * Keys written by the show methods and read back in onCreateView. A key that is missing from
     * the bundle falls back to the default given at the read.
     */
    public static final String ARG_MODE = "mode";
    public static final String ARG_SCHEDULED_MEETING_ITEM = "scheduledMeetingItem";

    public static final String ARG_VIDEO_ON = "videoOn";
    public static final String ARG_USE_PMI = "usePMI";

    public static final String ARG_CONF_NUMBER = "confNumber";
    public static final String ARG_SCREEN_NAME = "screenName";
    public static final String ARG_VANITY_URL = "vanityUrl";
    public static final String ARG_NO_AUDIO = "noAudio";
    public static final String ARG_NO_VIDEO = "noVideo";

    int mode = MODE_DEFAULT;

    // args for start_meeting
    boolean videoOn = false;
    boolean usePMI = false;

    // args for join_meeting
    private long confNumber = 0;
    private String screenName = "";
    private String vanityUrl = "";
    private boolean noAudio = false;
    private boolean noVideo = false;

    // args for a scheduled meeting
    private ScheduledMeetingItem scheduledMeetingItem = null;

    /**
     * Looked up in onCreateView and null if the layout lacks the id. refreshViewState dismisses
     * the dialog when any of its five views is missing; cancelButton is not part of that check.
     */
    @Nullable
    private TextView pairedRoomText;
    @Nullable
    private View processPanel;
    @Nullable
    private View actionsPanel;
    @Nullable
    private Button joinFromRoomButton;
    @Nullable
    private Button joinMeetingButton;
    @Nullable
    private Button cancelButton;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (getLifecycleActivity() == null) {
            return;
        }

        // The launchers below need a ZMActivity. Any other host is reported through
        // ZmExceptionDumpUtils, and the click is then dropped.
        if (!(getLifecycleActivity() instanceof ZMActivity)) {
            ZmExceptionDumpUtils.throwRuntimeException(
                new ClassCastException("ZMJoinRoomDialog-> onClick: " + getLifecycleActivity()));
            return;
        }

        ZMActivity activity = (ZMActivity) getLifecycleActivity();
        int id = v.getId();

        ZmZRMgr zmZRMgr = ZmZRMgr.getInstance();

        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnJoinMeeting) {
            // A scheduled item is started or joined on the phone through the toolbar helper
            // whatever the mode, and the mode branches below are skipped.
            if (this.scheduledMeetingItem != null) {
                ChatMeetToolbar.joinOrStartMeeting(activity, this.scheduledMeetingItem);
                dismiss();
                return;
            }

            if (mode == MODE_START) {
                MeetingLauncher.startMeeting(activity, videoOn, usePMI);
                dismiss();
            } else if (mode == MODE_JOIN) {
                // Joining by number launches the conference and then finishes the host activity
                // too, whereas the start path only dismisses.
                new ZMJoinById(confNumber, screenName, vanityUrl, null, noAudio, noVideo)
                        .startConfrence(activity);
                dismiss();
                activity.finish();
            }
        } else if (id == R.id.btnJoinFromRoom) {
            // If the paired room is already in a meeting, an informational dialog is shown instead
            // and this dialog stays open.
            if (zmZRMgr.isRoomInMeeting()) {
                if (getLifecycleActivity() instanceof ZMActivity) {
                    MeetingDialogHelper.show(getLifecycleActivity().getSupportFragmentManager(),
                            MeetingDialogHelper.TYPE_ROOM_IN_MEETING, 0);
                }
                return;
            }

            if (this.scheduledMeetingItem != null) {
                ZmZRMgr.PairedRoomInfo info = zmZRMgr.getPairedZRInfo();

                // Joining from the room needs paired info with a non-empty sharing key. Without
                // one the dialog still closes, with no join attempted.
                if (info != null && !ZmStringUtils.isEmptyOrNull(info.mSharingKey)) {
                    zmZRMgr.joinFromRoom(activity, this.scheduledMeetingItem, false);
                }

                dismiss();
                return;
            }

            // The video and usePMI choices go to the meeting helper's setAlways setters before
            // PTApp is asked to start in special mode 1. If there is no helper, the start still
            // runs without them.
            if (mode == MODE_START) {
                MeetingHelper helper = PTApp.getInstance().getMeetingHelper();

                if (helper != null) {
                    helper.setAlwaysMobileVideoOn(videoOn);
                    helper.setAlwaysUsePMI(usePMI);
                }

                PTApp.getInstance().startMeetingBySpecialMode(1);
                dismiss();
            } else if (mode == MODE_JOIN) {
                ZmZRMgr.PairedRoomInfo info = zmZRMgr.getPairedZRInfo();
                if (info != null && !ZmStringUtils.isEmptyOrNull(info.mSharingKey)) {
                    // Only the meeting number and vanityUrl are passed here. screenName and the
                    // audio and video flags do not reach this path.
                    ZmZRMgr.getInstance().joinMeetingBySpecialModeByMeetingNumber(confNumber,
                            null, vanityUrl, null, "");
                }

                dismiss();
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ZMDialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_join_room_dialog, container, false);
        pairedRoomText = view.findViewById(R.id.tvPairedRoom);
        if (pairedRoomText != null) {
            pairedRoomText.setOnClickListener(this);
        }

        actionsPanel = view.findViewById(R.id.panelActions);

        joinMeetingButton = view.findViewById(R.id.btnJoinMeeting);
        if (joinMeetingButton != null) {
            joinMeetingButton.setOnClickListener(this);
        }

        joinFromRoomButton = view.findViewById(R.id.btnJoinFromRoom);
        if (joinFromRoomButton != null) {
            joinFromRoomButton.setOnClickListener(this);
        }

        processPanel = view.findViewById(R.id.panelProcess);

        cancelButton = view.findViewById(R.id.btnCancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        // When the bundle is null, every field keeps its initializer, so mode stays MODE_DEFAULT
        // and the first refresh dismisses the dialog.
        Bundle args = getArguments();
        if (args != null) {
            mode = args.getInt(ARG_MODE, MODE_DEFAULT);
            videoOn = args.getBoolean(ARG_VIDEO_ON, false);
            usePMI = args.getBoolean(ARG_USE_PMI, false);
            confNumber = args.getLong(ARG_CONF_NUMBER, 0);
            screenName = args.getString(ARG_SCREEN_NAME, "");
            vanityUrl = args.getString(ARG_VANITY_URL, "");
            noAudio = args.getBoolean(ARG_NO_AUDIO, false);
            noVideo = args.getBoolean(ARG_NO_VIDEO, false);

            scheduledMeetingItem = (ScheduledMeetingItem) args.getSerializable(ARG_SCHEDULED_MEETING_ITEM);
        }

        ZmZRMgr zmZRMgr = ZmZRMgr.getInstance();

        // Detection starts only when nothing is paired and detection is not already running, so
        // reopening the dialog during detection does not start it again.
        if (!zmZRMgr.hasPairedZRInfo() && !zmZRMgr.isDetectingByUltraSound()) {
            zmZRMgr.detectZoomRoomForZRC("", "");
        }

        // Paired with the removal in onDestroyView, so state callbacks stop once the views are
        // torn down.
        zmZRMgr.addZRDetectListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        ZmZRMgr.getInstance().removeZRDetectListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetectZoomRoomStateChange() {
        ZMLog.d(TAG, "onDetectZoomRoomStateChange, state=" + ZmZRMgr.getInstance().getState());

        // Without an event task manager the event is dropped. Otherwise the work is queued by name
        // and later runs with a UI element as its target, which is ignored unless it is a
        // JoinRoomDialog.
        EventTaskManager eventTaskManager = getEventTaskManager();
        if (eventTaskManager == null) {
            return;
        }

        eventTaskManager.push("ZMJoinRoomDialog_onDetectZoomRoomStateChange", new EventAction() {
            @Override
            public void run(IUIElement target) {
                ZMLog.d(TAG, "onDetectZoomRoomStateChange Impl, state=" + ZmZRMgr.getInstance().getState());
                if (!(target instanceof JoinRoomDialog)) {
                    return;
                }

                JoinRoomDialog realTarget = (JoinRoomDialog) target;

                ZmZRMgr zmZRMgr = ZmZRMgr.getInstance();

                // A room detected by ultrasound ends this dialog. The pair state is reset and the
                // dialog dismissed first; then, if the host is a ZMActivity, it either shows an
                // error toast with the pair-failure dialog when no info is paired, or joins from
                // the room.
                if (zmZRMgr.getState() == ZmZRMgr.ZRDetectState.Detected_By_UltraSound) {
                    zmZRMgr.resetPairState();
                    JoinRoomDialog.this.dismiss();
                    if (!(realTarget.getLifecycleActivity() instanceof ZMActivity)) {
                        return;
                    }

                    ZMActivity activity = (ZMActivity) realTarget.getLifecycleActivity();

                    if (!zmZRMgr.hasPairedZRInfo()) {
                        ZMToast.show(activity, activity.getText(R.string.zm_error_message_detect_ultrasound_179549), Toast.LENGTH_LONG);
                        PairRoomFailDialog.show(activity.getSupportFragmentManager(),
                                JoinRoomDialog.this.scheduledMeetingItem);
                    } else {
                        zmZRMgr.joinFromRoom(activity, JoinRoomDialog.this.scheduledMeetingItem, false);
                    }

                    return;
                }

                // Any other state only redraws the panels.
                realTarget.refreshViewState();
            }
        });
    }

    @Override
    public void onPairedZRInfoCleared() {
        ZMLog.d(TAG, "onPairedZRInfoCleared, state=" + ZmZRMgr.getInstance().getState());

        EventTaskManager eventTaskManager = getEventTaskManager();
        if (eventTaskManager == null) {
            return;
        }

        eventTaskManager.push("ZMJoinRoomDialog_onPairedZRInfoCleared", new EventAction() {
            @Override
            public void run(IUIElement target) {
                ZMLog.d(TAG, "onPairedZRInfoCleared Impl, state=" + ZmZRMgr.getInstance().getState());
                if (!(target instanceof JoinRoomDialog)) {
                    return;
                }

                JoinRoomDialog realTarget = (JoinRoomDialog) target;

                // When the paired room info is cleared, the dialog closes.
                realTarget.dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ZmZRMgr zmZRMgr = ZmZRMgr.getInstance();
        // Detection is stopped only if it is still running, but the pair state is reset on every
        // dismissal.
        if (zmZRMgr.isDetectingByUltraSound()) {
            zmZRMgr.stopDetectingZoomRoom();
        }

        zmZRMgr.resetPairState();
    }

    @Override
    public void onMyDeviceListUpdate() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws on resume so the panels match a detection state that may have changed while the
        // dialog was paused.
        refreshViewState();
    }

    /**
     * Each show method returns early when shouldShow rejects this tag, and uses showNow so the
     * fragment is added synchronously.
     */
    public static void showStartMeeting(FragmentManager fragmentManager,
            boolean videoOn,
            boolean usePMI) {

        if (!shouldShow(fragmentManager, JoinRoomDialog.class.getName(), null)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, MODE_START);
        bundle.putBoolean(ARG_VIDEO_ON, videoOn);
        bundle.putBoolean(ARG_USE_PMI, usePMI);

        JoinRoomDialog fragment = new JoinRoomDialog();
        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        fragment.showNow(fragmentManager, JoinRoomDialog.class.getName());
    }

    public static void showJoinMeeting(FragmentManager fragmentManager,
            long confNumber,
            String screenName,
            String vanityUrl,
            boolean noAudio,
            boolean noVideo) {

        if (!shouldShow(fragmentManager, JoinRoomDialog.class.getName(), null)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, MODE_JOIN);
        bundle.putLong(ARG_CONF_NUMBER, confNumber);
        bundle.putString(ARG_SCREEN_NAME, screenName);
        bundle.putString(ARG_VANITY_URL, vanityUrl);
        bundle.putBoolean(ARG_NO_AUDIO, noAudio);
        bundle.putBoolean(ARG_NO_VIDEO, noVideo);

        JoinRoomDialog fragment = new JoinRoomDialog();
        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        fragment.showNow(fragmentManager, JoinRoomDialog.class.getName());
    }

    public static void showForScheduledMeeting(FragmentManager fragmentManager,
            ScheduledMeetingItem item) {

        if (!shouldShow(fragmentManager, JoinRoomDialog.class.getName(), null)) {
            return;
        }

        Bundle bundle = new Bundle();
        // The mode comes from the item. For example, an item whose ismIsCanStartMeetingForMySelf
        // is true gets MODE_START, so the room button reads start-from-room. The other arguments
        // are left unset, so the flags read false and confNumber reads 0.
        bundle.putInt(ARG_MODE, item.ismIsCanStartMeetingForMySelf() ? MODE_START : MODE_JOIN);
        bundle.putSerializable(ARG_SCHEDULED_MEETING_ITEM, item);

        JoinRoomDialog fragment = new JoinRoomDialog();
        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        fragment.showNow(fragmentManager, JoinRoomDialog.class.getName());
    }

    /**
     * Chooses the view from the detection state. While detecting, only the progress panel shows.
     * Once a room is paired, the room name and the action panel show, with start or join labels
     * chosen by mode. If neither holds, visibility is left unchanged.
     */
    private void refreshViewState() {
        if (pairedRoomText == null || joinFromRoomButton == null || joinMeetingButton == null
                || processPanel == null || actionsPanel == null) {
            dismiss();
            return;
        }

        if (mode == MODE_DEFAULT) {
            dismiss();
            return;
        }

        ZmZRMgr zmZRMgr = ZmZRMgr.getInstance();

        if (zmZRMgr.isDetectingByUltraSound()) {
            processPanel.setVisibility(View.VISIBLE);
            actionsPanel.setVisibility(View.GONE);
            pairedRoomText.setVisibility(View.GONE);
        } else if (zmZRMgr.hasPairedZRInfo()) {
            ZmZRMgr.PairedRoomInfo info = zmZRMgr.getPairedZRInfo();
            // The name replaces the text only when it is non-empty; otherwise whatever text the
            // view already had stays.
            if (info != null && !ZmStringUtils.isEmptyOrNull(info.getName())) {
                pairedRoomText.setText(info.getName());
            }

            processPanel.setVisibility(View.GONE);
            actionsPanel.setVisibility(View.VISIBLE);
            pairedRoomText.setVisibility(View.VISIBLE);

            joinFromRoomButton.setText(mode == MODE_START ? R.string.zm_btn_room_btn_start_from_room_179549
                                                          : R.string.zm_btn_room_btn_join_from_room_179549);
            joinMeetingButton.setText(mode == MODE_START ? R.string.zm_btn_room_btn_start_from_my_phone_179549
                                                         : R.string.zm_btn_room_btn_join_from_my_phone_179549);
        }
    }
}
