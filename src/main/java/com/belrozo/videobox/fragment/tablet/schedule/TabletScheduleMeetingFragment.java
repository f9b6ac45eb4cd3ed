/*
 * Lets the user schedule or edit a meeting on a tablet, shown through showAsDialog in a
 * DialogUtils dialog that ignores outside taps. Each option callback, and submit, hides the soft
 * keyboard and forwards to MeetingFragmentHelper with the class-name route tag and the child
 * fragment manager. A child-manager result listener on TABLET_SCHEDULE_ROUTE_TAG passes
 * close-from-dialog results back to MeetingFragmentHelper. When the host activity is not an
 * IMActivity, a returned or confirmed meeting finishes the activity with RESULT_OK and a
 * "meetingItem" extra, and closing finishes it with RESULT_CANCELED. In dialog mode, a confirmed
 * meeting is first handed to the TabletHomeCallback found in the parent manager, then the dialog
 * is dismissed.
 */
package com.belrozo.videobox.fragment.tablet.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.schedule.ScheduleMeetingBaseFragment;
import com.belrozo.videobox.fragment.tablet.home.TabletHomeCallback;
import com.belrozo.videobox.fragment.tablet.home.TabletHomeFragments;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.utils.meeting.MeetingFragmentHelper;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.videomeetings.R;

public class TabletScheduleMeetingFragment extends ScheduleMeetingBaseFragment {
    /**
     * This is the request key for the child-manager result listener. It differs from
     * getRouteTag(), which is also used as the dialog's show tag.
     */
    public static final String TABLET_SCHEDULE_ROUTE_TAG = "TABLET_SCHEDULE_FRAGMENT_ROUTE";

    /**
     * Returns the fully qualified class name. It serves both as the fragment tag in showAsDialog
     * and as the route identifier passed to MeetingFragmentHelper.
     */
    @NonNull
    public static final String getRouteTag() {
        return TabletScheduleMeetingFragment.class.getName();
    }

    /**
     * Does nothing when the fragment is not added, because getChildManager then returns null.
     */
    private void clearResultListener() {
        FragmentManager fragmentManager = getChildManager();
        if (fragmentManager != null) {
            fragmentManager.clearFragmentResultListener(TABLET_SCHEDULE_ROUTE_TAG);
        }
    }

    /**
     * Hides the keyboard only when there is an activity and the fragment is added.
     */
    private void closeKeyboard() {
        FragmentActivity fragmentActivity = getLifecycleActivity();
        if (fragmentActivity == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        ZmKeyboardUtils.closeSoftKeyboard(fragmentActivity, getView());
    }

    /**
     * Returns null when the fragment is not added. The option callbacks pass this value on without
     * checking it.
     */
    private FragmentManager getChildManager() {
        if (isAdded()) {
            return getChildFragmentManager();
        }

        return null;
    }

    private void onFragmentResultReceived(@NonNull String requestKey, @NonNull Bundle result) {
        // Keys other than the schedule route tag are ignored.
        if (!requestKey.equals(TABLET_SCHEDULE_ROUTE_TAG)) {
            return;
        }

        String action = result.getString("route_action");
        // Only the "fragment_route_close_from_dialog" action is handled. Results with no action or
        // another action do nothing.
        if ("fragment_route_close_from_dialog".equals(action)) {
            MeetingFragmentHelper.handleFragmentResult(this, result, getRouteTag());
        }
    }

    private void registerResultListener(@NonNull String requestKey) {
        FragmentManager fragmentManager = getChildManager();
        if (fragmentManager == null) {
            return;
        }

        // With this fragment as lifecycle owner, results are delivered only while it is at least
        // STARTED. Registering the same key again replaces the earlier listener.
        fragmentManager.setFragmentResultListener(requestKey, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                onFragmentResultReceived(requestKey, result);
            }
        });
    }

    public static void showAsDialog(@NonNull FragmentManager fragmentManager,
                                    @Nullable ScheduledMeetingItem meetingItem, boolean isEditMeeting) {
        // The same class-name tag is checked here and used for showNow. The meeting item may be
        // null, and isEditMeeting travels with it in the arguments.
        if (ZMDialogFragment.shouldShow(fragmentManager,
                getRouteTag(), null)) {
            ZMDialogFragment fragment = new TabletScheduleMeetingFragment();
            Bundle data = new Bundle();
            data.putBoolean("isEditMeeting", isEditMeeting);
            data.putSerializable("meetingItem", meetingItem);
            fragment.setArguments(data);
            fragment.showNow(fragmentManager, getRouteTag());
        }
    }

    @Override
    protected void onMeetingItemReturned(@Nullable ScheduledMeetingItem meetingItem) {
        // The base handling runs first. After that, only a host that is not an IMActivity is
        // finished, with RESULT_OK and the item as an extra; an IMActivity host stays open.
        super.onMeetingItemReturned(meetingItem);

        Activity fragmentActivity = getLifecycleActivity();
        if (fragmentActivity == null) {
            return;
        }

        if (!(fragmentActivity instanceof IMActivity)) {
            Intent data = new Intent();
            data.putExtra("meetingItem", meetingItem);
            fragmentActivity.setResult(Activity.RESULT_OK, data);
            fragmentActivity.finish();
        }
    }

    @Override
    protected void onMeetingConfirmed(@Nullable ScheduledMeetingItem meetingItem) {
        FragmentActivity fragmentActivity = getLifecycleActivity();
        // With no activity, nothing happens: the home callback is not told and the dialog is not
        // dismissed.
        if (fragmentActivity == null) {
            return;
        }

        ZmKeyboardUtils.closeSoftKeyboard(fragmentActivity, getView());

        // When the fragment is a dialog, the home callback is notified if one is found, and the
        // listener is cleared before dismiss. A missing callback still leads to dismissal.
        if (getShowsDialog()) {
            TabletHomeCallback callback = TabletHomeFragments.findHomeCallback(getParentFragmentManager());
            if (callback != null) {
                callback.onMeetingConfirmed(meetingItem);
            }

            clearResultListener();
            dismiss();
        }

        // This check is separate from the dialog branch, so a dialog inside an activity that is
        // not an IMActivity both dismisses and finishes that activity with RESULT_OK.
        if (!(fragmentActivity instanceof IMActivity)) {
            Intent data = new Intent();
            data.putExtra("meetingItem", meetingItem);
            fragmentActivity.setResult(Activity.RESULT_OK, data);
            fragmentActivity.finish();
        }
    }

    @Override
    protected void onCloseFragment() {
        // The base close logic runs before the host activity may be finished with RESULT_CANCELED.
        super.onCloseFragment();

        Activity fragmentActivity = getLifecycleActivity();
        if (fragmentActivity == null) {
            return;
        }

        if (!(fragmentActivity instanceof IMActivity)) {
            fragmentActivity.setResult(Activity.RESULT_CANCELED);
            fragmentActivity.finish();
        }
    }

    @Override
    protected void prepareSubmit() {
        closeKeyboard();
        MeetingFragmentHelper.submitMeeting(getRouteTag(), getChildManager());
    }

    @Override
    public void onSelectContacts(
            @Nullable MMSelectContactsActivity.SelectContactsParamter param) {
        closeKeyboard();
        MeetingFragmentHelper.selectContacts(getRouteTag(), getChildManager(), param);
    }

    @Override
    public void onTrackingFieldChanged(@NonNull TrackingFieldInfo trackingFieldInfo) {
        closeKeyboard();
        MeetingFragmentHelper.trackingFieldChanged(getRouteTag(), getChildManager(), trackingFieldInfo);
    }

    @Override
    public void onDataRegionsSelected(@NonNull DataRegionsParcelItem item,
            @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.dataRegionsSelected(getRouteTag(), getChildManager(), item, requestKey);
    }

    @Override
    public void onApproveOrBlockRegionsSelected(@Nullable ApproveOrBlockRegionsOptionParcelItem item,
            @Nullable String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.approveOrBlockRegionsSelected(getRouteTag(), getChildManager(), item, requestKey);
    }

    @Override
    public void onAudioOptionSelected(@NonNull AudioOptionParcelItem item,
            @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.audioOptionSelected(getRouteTag(), getChildManager(), item, requestKey);
    }

    @Override
    public void onFlagOptionSet(boolean flag, @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.flagOptionSet(getRouteTag(), getChildManager(), flag, requestKey);
    }

    @Override
    public void onLoginAuthItemsSelected(@Nullable String defaultAuthenticationName,
            @Nullable String authenticationName, @Nullable ArrayList<LoginMeetingAuthItem> loginMeetingAuthItems,
            @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.loginAuthItemsSelected(getRouteTag(), getChildManager(),
                defaultAuthenticationName, authenticationName,
                loginMeetingAuthItems, requestKey);
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        closeKeyboard();
        MeetingFragmentHelper.bundleReceived(getRouteTag(), getChildManager(), bundle);
    }

    @Override
    public void onTemplateSelected(@NonNull TemplateItem item, @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.templateSelected(getRouteTag(), getChildManager(), item, requestKey);
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Wrapping the context applies the ZMTheme_SubWindow style to the dialog.
        Dialog dialog = DialogUtils.createDialog(
                new ContextThemeWrapper(requireContext(), R.style.ZMTheme_SubWindow),
                0.7f);
        // Taps outside the dialog do not cancel it, so the form is closed only through the
        // fragment's own paths.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second clearing point, for teardown paths that skip onMeetingConfirmed.
        clearResultListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // Unlike the address-book dialog, bottom padding is added only when the fragment shows as
        // an AlertDialog.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            Context context = requireContext();
            view.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setView(view);
        }

        // Registered on every view creation, even when the fragment is not shown as a dialog.
        registerResultListener(TABLET_SCHEDULE_ROUTE_TAG);
    }
}
