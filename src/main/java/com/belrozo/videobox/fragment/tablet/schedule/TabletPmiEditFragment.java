/*
 * Lets the user edit the personal meeting ID settings on a tablet, inside a dialog built by
 * DialogUtils. Each option callback hides the soft keyboard and forwards the choice to
 * MeetingFragmentHelper, along with the class-name route tag and the child fragment manager. In
 * onViewCreated, a fragment-result listener is registered on the child manager under
 * TABLET_PMI_EDIT_ROUTE_TAG; it passes close-from-dialog results back to MeetingFragmentHelper.
 * The listener is cleared before each dismiss and again in onDestroyView. The child manager is
 * only handed out while the fragment is added, so helpers receive null otherwise.
 */
package com.belrozo.videobox.fragment.tablet.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.schedule.PMIEditBaseFragment;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.utils.meeting.MeetingFragmentHelper;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;

import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.videomeetings.R;

public class TabletPmiEditFragment extends PMIEditBaseFragment {
    /**
     * This is the request key for the child-manager result listener. It is a different string from
     * getRouteTag(), which is the class name.
     */
    public static final String TABLET_PMI_EDIT_ROUTE_TAG = "TABLET_PMI_EDIT_FRAGMENT_ROUTE";

    /**
     * Returns the fully qualified class name, which MeetingFragmentHelper receives as the route
     * identifier.
     */
    @NonNull
    public static final String getRouteTag() {
        return TabletPmiEditFragment.class.getName();
    }

    /**
     * Does nothing when the fragment is not added, because getChildManager then returns null.
     */
    private void clearResultListener() {
        FragmentManager fragmentManager = getChildManager();
        if (fragmentManager != null) {
            fragmentManager.clearFragmentResultListener(TABLET_PMI_EDIT_ROUTE_TAG);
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
     * Returns null when the fragment is not added. The option callbacks pass this value to
     * MeetingFragmentHelper without checking it.
     */
    private FragmentManager getChildManager() {
        if (isAdded()) {
            return getChildFragmentManager();
        }

        return null;
    }

    @Override
    protected void applyBackground(@NonNull View contentView) {
        contentView.setBackgroundResource(R.color.zm_white);
    }

    @Override
    protected void onDismissRequested(boolean needUpdatePMIInfo) {
        // The keyboard is hidden and the listener removed before dismiss. clearResultListener only
        // acts while isAdded() is true.
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), getView());
        clearResultListener();
        dismiss();
    }

    @Override
    protected void onMeetingConfirmed(@Nullable ScheduledMeetingItem meetingItem) {
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), getView());
        clearResultListener();
        dismiss();
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogUtils.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second clearing point, for teardown paths that do not go through the dismiss
        // callbacks.
        clearResultListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // Margins are adjusted and the view is put into the dialog only when the fragment is
        // displayed as an AlertDialog.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            View panelInfo = view.findViewById(R.id.panelInfo);
            if (panelInfo != null) {
                ViewGroup.LayoutParams params = panelInfo.getLayoutParams();
                // Margins can only be changed through MarginLayoutParams; other layout param types
                // are left as they are.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    marginParams.setMarginStart(0);
                    marginParams.setMarginEnd(0);
                    // Setting the layout params again makes the cleared horizontal margins take
                    // effect on the next layout.
                    panelInfo.setLayoutParams(marginParams);
                }
            }

            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setView(view);
        }

        // Registered on every view creation, whether or not the fragment shows as a dialog.
        // Registering the same key again replaces the earlier listener.
        registerResultListener(TABLET_PMI_EDIT_ROUTE_TAG);
    }

    private void registerResultListener(@NonNull String requestKey) {
        FragmentManager fragmentManager = getChildManager();
        if (fragmentManager == null) {
            return;
        }

        // With this fragment as lifecycle owner, results are delivered only while it is at least
        // STARTED. The listener is dropped once the fragment is destroyed.
        fragmentManager.setFragmentResultListener(requestKey, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                onFragmentResultReceived(requestKey, result);
            }
        });
    }

    private void onFragmentResultReceived(@NonNull String requestKey, @NonNull Bundle result) {
        // Keys other than the PMI route tag are ignored.
        if (!requestKey.equals(TABLET_PMI_EDIT_ROUTE_TAG)) {
            return;
        }

        String action = result.getString("route_action");
        // Only the "fragment_route_close_from_dialog" action is handled, the same value the
        // address-book dialog writes. A missing or different action does nothing.
        if ("fragment_route_close_from_dialog".equals(action)) {
            MeetingFragmentHelper.handleFragmentResult(this, result, getRouteTag());
        }
    }

    @Override
    public void onSelectContacts(@Nullable MMSelectContactsActivity.SelectContactsParamter param) {
        // As in every option callback below, the keyboard is hidden first and the change is then
        // routed. The child manager may be null.
        closeKeyboard();
        MeetingFragmentHelper.selectContacts(getRouteTag(), getChildManager(), param);
    }

    @Override
    public void onTrackingFieldChanged(@NonNull TrackingFieldInfo trackingFieldInfo) {
        closeKeyboard();
        MeetingFragmentHelper.trackingFieldChanged(getRouteTag(), getChildManager(), trackingFieldInfo);
    }

    @Override
    public void onDataRegionsSelected(@NonNull DataRegionsParcelItem item, @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.dataRegionsSelected(getRouteTag(), getChildManager(), item, requestKey);
    }

    @Override
    public void onApproveOrBlockRegionsSelected(@Nullable ApproveOrBlockRegionsOptionParcelItem item, @Nullable String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.approveOrBlockRegionsSelected(getRouteTag(), getChildManager(), item, requestKey);
    }

    @Override
    public void onAudioOptionSelected(@NonNull AudioOptionParcelItem item, @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.audioOptionSelected(getRouteTag(), getChildManager(), item, requestKey);
    }

    @Override
    public void onFlagOptionSet(boolean flag, String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.flagOptionSet(getRouteTag(), getChildManager(), flag, requestKey);
    }

    @Override
    public void onLoginAuthItemsSelected(@Nullable String defaultAuthenticationName,
            @Nullable String authenticationName,
            @Nullable ArrayList<LoginMeetingAuthItem> loginMeetingAuthItems,
            @NonNull String requestKey) {
        closeKeyboard();
        MeetingFragmentHelper.loginAuthItemsSelected(getRouteTag(), getChildManager(),
                defaultAuthenticationName, authenticationName,
                loginMeetingAuthItems, requestKey);
    }
}
