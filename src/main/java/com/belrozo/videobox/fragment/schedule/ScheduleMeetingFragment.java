/*
 * Schedules a new meeting or edits an existing one, working either as a dialog or as a screen
 * added into the activity content. show() and showEdit() add it over the content view under its
 * class name; showEdit() also sets isEditMeeting and the meeting item. When the meeting is
 * confirmed, onMeetingResult() takes one of two paths. It either notifies the home callback and
 * dismisses the dialog, or sets a RESULT_OK intent and finishes the activity. The remaining
 * overrides open option screens with fixed request codes, which PMIEditFragment shares for the
 * same pickers.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.AudioOptionActivity;
import com.belrozo.videobox.DataRegionsOptionActivity;
import com.belrozo.videobox.E2EOptionActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.TemplateOptionActivity;
import com.belrozo.videobox.TrackFieldOptionActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.tablet.home.TabletHomeFragments;
import com.belrozo.videobox.fragment.tablet.home.TabletHomeCallback;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.videomeetings.R;

/**
 * 安排或编辑会议的界面
 */
public class ScheduleMeetingFragment extends ScheduleMeetingBaseFragment {

    public ScheduleMeetingFragment() {
        // The style is set in the constructor so it is in place before any dialog is created; it
        // matters only when the fragment is shown as a dialog.
        setStyle(ZMDialogFragment.STYLE_NO_TITLE, R.style.ZMDialog_HideSoftKeyboard);
    }

    public static void show(ZMActivity activity) {
        final ZMDialogFragment retFragment = new ScheduleMeetingFragment();
        // The arguments carry no isEditMeeting flag or meeting item, unlike showEdit().
        Bundle args = new Bundle();
        retFragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, retFragment, ScheduleMeetingFragment.class.getName())
                .commit();
    }

    @Override
    protected void openTemplateChooser() {
        // The template list opens with request 2000 and no preselected item. selectTemplate()
        // opens a different screen with request 2012.
        TemplateListFragment.show(this, null, 2000);
    }

    public static void showEdit(ZMActivity activity, ScheduledMeetingItem meetingItem) {
        final ZMDialogFragment retFragment = new ScheduleMeetingFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEditMeeting", true);
        // The item is stored as Serializable under meetingItem, the same key onMeetingResult()
        // uses for the result intent.
        args.putSerializable("meetingItem", meetingItem);
        retFragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, retFragment, ScheduleMeetingFragment.class.getName())
                .commit();
    }

    @Override
    protected void onMeetingResult(@NonNull ScheduledMeetingItem item) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        ZmKeyboardUtils.closeSoftKeyboard(activity, getView());
        // getShowsDialog() chooses the path. It is false when the fragment is added into a
        // container such as android.R.id.content, as show() and showEdit() do.
        if (getShowsDialog()) {
            TabletHomeCallback callback = TabletHomeFragments.findHomeCallback(activity.getSupportFragmentManager());
            // A missing home callback is tolerated, and the dialog is still dismissed.
            if (callback != null) {
                callback.onMeetingConfirmed(item);
            }
            super.dismiss();
        } else {
            // In the embedded case the host activity carries the meeting back as its result and
            // then finishes.
            Intent intent = new Intent();
            intent.putExtra("meetingItem", item);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void selectContacts(
            MMSelectContactsActivity.SelectContactsParamter parameter) {
        MMSelectContactsActivity.show(this, parameter, 2004, null);
    }

    @Override
    public void selectTrackingField(@Nullable TrackingFieldInfo info) {
        TrackFieldOptionActivity.show(this, 2010, info);
    }

    @Override
    public void selectDataRegions(@Nullable DataRegionsParcelItem parcelItem, @Nullable String confId) {
        DataRegionsOptionActivity.show(this, 2008, parcelItem, confId);
    }

    @Override
    public void selectApproveOrBlockRegions(@Nullable ApproveOrBlockRegionsOptionParcelItem parcelItem, @Nullable String confId) {
        ApproveOrBlockRegionsOptionActivity.show(this, 2011, parcelItem, confId);
    }

    @Override
    public void selectAudioOption(@Nullable AudioOptionParcelItem item, @Nullable String userId) {
        AudioOptionActivity.show(this, 2005, item, userId);
    }

    @Override
    public void selectE2EOption(boolean isE2EType, @Nullable String userId) {
        E2EOptionActivity.show(this, 2009, isE2EType, userId);
    }

    @Override
    public void selectLoginAuth(String selectDomains, String orgId, ArrayList<LoginMeetingAuthItem> loginMeetingAuthItems, String userId) {
        LoginAuthSelectFragment.show(this, 2001, selectDomains, orgId, loginMeetingAuthItems, userId);
    }

    @Override
    public void openAdvancedOptions(@Nullable Bundle args) {
        Context context = getContext();
        // A detached fragment has no context, so nothing is opened.
        if (context == null) {
            return;
        }
        // The cast requires the host context to be a ZMActivity. Advanced options are opened on
        // that activity with request 2006 rather than from this fragment.
        AdvancedOptionsFragment.show((ZMActivity) context, args, 2006);
    }

    @Override
    public void selectTemplate(@Nullable TemplateItem item, @Nullable String userId) {
        TemplateOptionActivity.show(this, 2012, item, userId);
    }
}
