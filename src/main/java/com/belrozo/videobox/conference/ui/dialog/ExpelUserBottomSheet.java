/*
 * Bottom sheet that asks the host to confirm removing a participant, with an option to report them
 * as well. The target arrives as an ExpelUserParams parcel in the arguments and is read in
 * onViewCreated. Type 1 removes a user through a user command by id, and type 2 expels an attendee
 * by JID. Each resume checks that removal is still allowed and either dismisses the sheet or
 * refreshes the title and description. Every button click dismisses the sheet after the chosen
 * action runs.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;

import java.util.HashSet;
import java.util.Objects;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

public abstract class ExpelUserBottomSheet extends ZMBaseBottomSheetFragment implements View.OnClickListener {
    private static final String TAG = "ExpelUserBottomSheet";
    /**
     * These are the two values of ExpelUserParams.type; removeUser and updateViews branch on them,
     * and any other value removes nobody.
     */
    protected static final int TYPE_EXPEL_ATTENDEE = 2;
    protected static final int TYPE_USER_CMD = 1;

    private static final HashSet<ZmConfUICmdType> UI_CMD_TYPES = new HashSet<>();

    /**
     * Null until onViewCreated finds arguments; every action checks it before use.
     */
    ExpelUserParams params;

    private View removeButton;

    private View reportButton;

    private TextView descriptionView;

    private TextView titleView;

    private View cancelButton;

    /**
     * Parcelable carrier for the removal target. writeToParcel and createFromParcel use the same
     * field order (name, JID, id, type), which also matches the constructor's parameter order, so
     * reordering either side corrupts the values read back.
     */
    public static class ExpelUserParams implements Parcelable {
        public static final Parcelable.Creator<ExpelUserParams> CREATOR = new Parcelable.Creator<ExpelUserParams>() {
            @Override
            public ExpelUserParams createFromParcel(Parcel p) {
                return new ExpelUserParams(p.readString(), p.readString(), p.readLong(), p.readInt());
            }

            @Override
            public ExpelUserParams[] newArray(int size) {
                return new ExpelUserParams[size];
            }
        };
        public int type;
        public long userId;
        public String userJid;
        public String userName;

        public ExpelUserParams(String userName, String userJid, long userId, int type) {
            this.userName = userName;
            this.userJid = userJid;
            this.userId = userId;
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel p, int flags) {
            p.writeString(this.userName);
            p.writeString(this.userJid);
            p.writeLong(this.userId);
            p.writeInt(this.type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            boolean isSame = false;
            if (obj instanceof ExpelUserParams) {
                ExpelUserParams that = (ExpelUserParams) obj;
                // Names and JIDs are compared with isSameString, and hashCode hashes the same four
                // fields, so equal objects get equal hashes.
                if (ZmStringUtils.isSameString(this.userName, that.userName) && ZmStringUtils.isSameString(this.userJid, that.userJid) && this.userId == that.userId && this.type == that.type) {
                    isSame = true;
                }
            }
            return isSame;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.userName, this.userJid, Long.valueOf(this.userId), Integer.valueOf(this.type));
        }
    }

    @Override
    protected View onGetContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.zm_remove_user_bottom_sheet, parent, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.titleView = rootView.findViewById(R.id.txtExpelTitle);
        this.descriptionView = rootView.findViewById(R.id.txtExpelDescription);
        this.reportButton = rootView.findViewById(R.id.btnRemoveAndReport);
        this.removeButton = rootView.findViewById(R.id.btnRemove);
        this.cancelButton = rootView.findViewById(R.id.btnCancel);
        bindClickListeners();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Params are read after the listeners are bound; onResume runs later, so updateViews
            // sees the parsed params.
            this.params = bundle.getParcelable("bottom_sheet_fragment_parameters");
        }
    }

    private void bindClickListeners() {
        if (this.reportButton != null) {
            // The report button is shown and clickable only when a conference context exists and
            // has issue reporting enabled; otherwise it is hidden and gets no listener.
            IDefaultConfContext confContext = ConfInstanceManager.getInstance().getDefaultConfContext();
            if (confContext == null || !confContext.isReportIssueEnabled()) {
                this.reportButton.setVisibility(View.GONE);
            } else {
                this.reportButton.setVisibility(View.VISIBLE);
                this.reportButton.setOnClickListener(this);
            }
        }
        if (this.removeButton != null) {
            this.removeButton.setOnClickListener(this);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(this);
        }
    }

    private void removeUser() {
        if (this.params != null) {
            // A success toast naming the user appears only when the chosen call returns true and
            // the fragment still has an activity; an unknown type leaves success false.
            boolean success = false;
            if (this.params.type == TYPE_USER_CMD) {
                success = ConfInstanceManager.getInstance().getDefaultConfStatus().handleUserCmd(CmmUserList.CMD_EXPEL, this.params.userId);
            } else if (this.params.type == TYPE_EXPEL_ATTENDEE) {
                success = ConfInstanceManager.getInstance().getAttendeeController().expelAttendee(this.params.userJid);
            }
            if (success) {
                FragmentActivity activity = getLifecycleActivity();
                if (activity != null) {
                    ZMToast.show(activity, getString(R.string.zm_lbl_remove_success_toast_200528, this.params.userName), Toast.LENGTH_LONG);
                }
            }
        }
    }

    private void reportAndRemove() {
        if (this.params != null) {
            removeUser();
            // The report is started with params.userId whatever the type, after the removal call
            // and regardless of its outcome.
            ZmInMeetingReportMgr.getInstance().startReport(getLifecycleActivity(), new long[]{this.params.userId});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on each resume, so a sheet left open after remove permission is lost
        // closes when it returns to the foreground.
        refreshOrDismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateViews() {
        boolean allowUserReJoin;
        if (this.params != null) {
            if (this.titleView != null) {
                this.titleView.setText(getString(R.string.zm_alert_expel_user_confirm_title_200528, this.params.userName));
            }
            if (this.descriptionView != null) {
                // allowUserReJoin decides whether a description appears: for type 1 it comes from
                // the conference context (false without one), for type 2 it is false, and for any
                // other type it is true. For example, a type 2 attendee always sees the warning
                // text, while a type 1 user in a meeting that allows rejoining sees no
                // description.
                if (this.params.type == TYPE_USER_CMD) {
                    IDefaultConfContext confContext = ConfInstanceManager.getInstance().getDefaultConfContext();
                    if (confContext != null) {
                        allowUserReJoin = confContext.isAllowUserRejoinAfterRemove();
                    } else {
                        allowUserReJoin = false;
                    }
                } else if (this.params.type != TYPE_EXPEL_ATTENDEE) {
                    allowUserReJoin = true;
                } else {
                    allowUserReJoin = false;
                }
                // Webinar or meeting wording is chosen before the visibility check, but the text
                // is shown only when rejoining is not allowed.
                String description = MeetingCommandUtils.isWebinar() ? getString(R.string.zm_alert_expel_user_confirm_webinar_200528, this.params.userName) : getString(R.string.zm_alert_expel_user_confirm_meeting_200528, this.params.userName);
                if (allowUserReJoin) {
                    this.descriptionView.setVisibility(View.GONE);
                    return;
                }
                this.descriptionView.setText(description);
                this.descriptionView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refreshOrDismiss() {
        if (!MeetingCommandUtils.canRemoveUser()) {
            dismiss();
        } else {
            updateViews();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.reportButton) {
            reportAndRemove();
        } else if (v == this.removeButton) {
            removeUser();
        }
        // Reached on every click, so cancel and any other registered view simply close the sheet.
        dismiss();
    }
}
