/*
 * Edits the personal meeting settings as a full-screen fragment and hands results back through its
 * host activity. show() adds it over the content view under its class name, which is the tag
 * find() looks up. find() therefore returns null until that transaction has run. The select
 * methods each start an option screen with a fixed request code, matching the codes
 * ScheduleMeetingFragment uses for the same pickers. returnMeeting() delivers the edited meeting
 * as a RESULT_OK intent and finishes the activity, while close() finishes without setting a
 * result.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.AudioOptionActivity;
import com.belrozo.videobox.DataRegionsOptionActivity;
import com.belrozo.videobox.E2EOptionActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.TrackFieldOptionActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;

public class PMIEditFragment extends PMIEditBaseFragment {

    private static final String TAG = "ZmPMIEditFragment";

    @Nullable
    public static PMIEditFragment find(@Nullable ZMActivity activity) {
        if (activity == null) {
            return null;
        }

        return (PMIEditFragment)activity.getSupportFragmentManager()
                .findFragmentByTag(PMIEditFragment.class.getName());
    }

    public static void show(@Nullable ZMActivity activity) {
        if (activity == null) {
            return;
        }

        final ZMDialogFragment retFragment = new PMIEditFragment();
        Bundle args = new Bundle();
        // The arguments are empty but set anyway, so getArguments() returns a bundle rather than
        // null.
        retFragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, retFragment, PMIEditFragment.class.getName())
                .commit();
    }

    @Override
    protected void returnMeeting(@NonNull ScheduledMeetingItem meetingItem) {
        // The keyboard is hidden first, while the fragment's view is still attached to the
        // activity.
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), getView());
        ZMActivity activity = (ZMActivity) getLifecycleActivity();
        // With no host activity the meeting is not returned and nothing is finished.
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("meetingItem", meetingItem);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected void onInitView(View view) {

    }

    /**
     * When animate is false, the default exit animation is suppressed. overridePendingTransition must
     * come right after finish() to affect this transition.
     */
    @Override
    protected void close(boolean animate) {
        // The soft keyboard is closed on both paths, animated or not, before the activity
        // finishes.
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), getView());
        final Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.finish();
            if (!animate) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void selectContacts(
            MMSelectContactsActivity.SelectContactsParamter parameter) {
        // Each picker below gets its own request code (2004, 2010, 2008, 2011, 2005, 2009, 2001),
        // so their results can be told apart by code.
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
        // Unlike the other pickers, login auth is opened through LoginAuthSelectFragment rather
        // than an option activity.
        LoginAuthSelectFragment.show(this, 2001, selectDomains, orgId, loginMeetingAuthItems, userId);
    }
}
