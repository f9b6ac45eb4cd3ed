/*
 * Lets a meeting participant pick users to report and hands each choice to the report manager's
 * shared user controller. onCreateView gives that controller the activity and the list adapter,
 * and onDestroyView clears both, so the controller holds them only while the view exists. Taps go
 * to the controller, and its result decides whether Next is enabled. onResume recomputes that
 * state from the controller's chosen set, and Next calls done() before the dismissal is posted.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.report.ChooseReportParticipantItem;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.util.PrivacyPolicyDialogs;
import com.belrozo.videobox.view.ChooseReportParticipantAdapter;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmLanguageUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ChooseReportParticipantFragment extends SelectParticipantsDialogFragment
        implements AdapterView.OnItemClickListener {

    private static final String TAG = "ChooseReportParticipantFragment";

    /**
     * Show the dialog fragment
     *
     * @param context the context
     */
    public static void show(Context context) {
        // Any context that is not a ZMActivity makes this a silent no-op, because
        // SimpleActivity.show needs that activity type.
        if (!(context instanceof ZMActivity)) {
            return;
        }
        SimpleActivity.show((ZMActivity) context, ZmContextGroupSessionType.CONF_NORMAL.ordinal(),
                ChooseReportParticipantFragment.class.getName(), null, 0, 3, false, 2);
    }

    @Override
    protected void onTopRightClick() {
        ZMLog.i(TAG, "onClickNext");
        // The controller finishes the selection with done() first, and only then is the dismissal
        // posted.
        ZmInMeetingReportMgr.getInstance().getUserCtrl().done();
        postDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller gets the host activity before the base view is built.
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setContext(getLifecycleActivity());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleRes(R.string.zm_btn_report_147675);
        showTopRightButton(R.string.zm_btn_next);
        // Next starts disabled. onItemClick and onResume enable it once the controller reports a
        // selection.
        setTopRightButtonEnabled(false);

        // add header
        addHeaderView(R.layout.zm_report_users_header_view);

        // add privacy statement
        initPrivacyDeclaration(view);

        // The same adapter instance goes to the list and to the controller, so the controller's
        // changes to it show in this list.
        ChooseReportParticipantAdapter adapter = new ChooseReportParticipantAdapter(getLifecycleActivity());
        setParticipantsAdapter(adapter);
        setAdapterListener(this);
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setAdapter(adapter);
        return view;
    }

    @Override
    protected boolean shouldEnableQuickSearch() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Both references are cleared when the view goes away, so the controller keeps no
        // destroyed activity or adapter.
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setContext(null);
        ZmInMeetingReportMgr.getInstance().getUserCtrl().setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemObj = getItemAt(position);
        // Rows that are not ChooseReportParticipantItem are ignored and leave the button state
        // unchanged.
        if (!(itemObj instanceof ChooseReportParticipantItem)) {
            return;
        }
        ChooseReportParticipantItem item = (ChooseReportParticipantItem) itemObj;
        ZMLog.i(TAG, "onItemClick, name: " + item.getScreenName());
        int ret = ZmInMeetingReportMgr.getInstance().getUserCtrl().onClickUser(item);
        // A positive return from onClickUser enables Next. Zero or a negative value disables it,
        // for example after the only chosen user is tapped again and returns 0.
        setTopRightButtonEnabled(ret > 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is rebuilt from the controller's chosen set rather than kept here, so the
        // button matches the selection the controller holds.
        setTopRightButtonEnabled(ZmInMeetingReportMgr.getInstance().getUserCtrl().getChosenUsersSet().size() > 0);
    }

    /**
     * Returns quietly if the view is null, the activity is not a ZMActivity, or the layout has no
     * declaration TextView. Otherwise the privacy link URL depends on the UI language: Chinese
     * uses URL_PRIVACY_CN, anything else uses URL_PRIVACY.
     */
    private void initPrivacyDeclaration(View view) {
        if (view == null) {
            return;
        }

        FragmentActivity activity = getLifecycleActivity();
        if (!(activity instanceof ZMActivity)) {
            return;
        }

        TextView privacyDeclarationTextView = view.findViewById(R.id.ZMReportPrivacyDeclaration);
        if (privacyDeclarationTextView == null) {
            return;
        }

        int readmoreId = ZmLanguageUtils.isChineseLanguage() ? PTAppDelegation.URL_PRIVACY_CN : PTAppDelegation.URL_PRIVACY;
        String readmore = ZmStringUtils.safeString(PTAppDelegation.getInstance().getURLByType(readmoreId));

        PrivacyPolicyDialogs.setupPrivacyLink((ZMActivity) activity, privacyDeclarationTextView,
                R.string.zm_lbl_report_participant_issue_privacy_declaration_150328,
                getString(R.string.zm_title_privacy_policy), readmore);
    }
}
