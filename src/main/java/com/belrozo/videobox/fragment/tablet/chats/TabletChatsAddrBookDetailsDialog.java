/*
 * Shows an address-book contact's details in a tablet dialog, either through a plain
 * FragmentManager or as a child of a TabletFragmentHost. The two static entry points pack the
 * contact and routing flags into the fragment's arguments. Closing goes through the host's
 * closeChild(true) when the parent fragment is a TabletFragmentHost, and through
 * finishFragment(true) otherwise. While created, the fragment listens on the default EventBus and
 * closes itself when a ZmDismissEvent asks for dismissal. Results passed to onFragmentResult are
 * tagged with a close-from-dialog action and forwarded to a host fragment manager under
 * "tablet_chats_fragment_route".
 */
package com.belrozo.videobox.fragment.tablet.chats;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.AddrBookItemDetailsFragment;
import com.belrozo.videobox.fragment.tablet.TabletFragmentHost;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.proguard.ZmDismissEvent;
import us.zoom.videomeetings.R;

public class TabletChatsAddrBookDetailsDialog extends AddrBookItemDetailsFragment {

    public static void showAsDialog(
            @NonNull FragmentManager fragmentManager,
            @Nullable IMAddrBookItem contact,
            boolean isFromOneToOneChat,
            boolean needSaveOpenTime,
            @Nullable String routeTargetClassname,
            int requestCode) {
        // The fragment is built only when shouldShow accepts this tag, and it is shown under the
        // same tag string.
        if (ZMDialogFragment.shouldShow(fragmentManager, "AddrBookItemDetailsFragment", null)) {
            ZMDialogFragment fragment = new TabletChatsAddrBookDetailsDialog();
            Bundle data = new Bundle();
            data.putBoolean("isFromOneToOneChat", isFromOneToOneChat);
            data.putBoolean("needSaveOpenTime", needSaveOpenTime);
            // Both entry points set isShownAsDialog to true, whichever container ends up holding
            // the fragment.
            data.putBoolean("isShownAsDialog", true);
            // The contact may be null; it is stored as given.
            data.putSerializable("contact", contact);
            data.putString("route_target_classname", routeTargetClassname);
            data.putInt("route_request_code", requestCode);
            fragment.setArguments(data);
            fragment.showNow(fragmentManager, "AddrBookItemDetailsFragment");
        }
    }

    public static void showFromParentFragment(
            @Nullable Fragment parentFragment,
            @Nullable IMAddrBookItem contact,
            boolean isFromOneToOneChat,
            boolean needSaveOpenTime,
            @Nullable String routeTargetClassname,
            int requestCode) {
        // With no parent fragment, nothing is shown.
        if (parentFragment == null) {
            return;
        }

        // The parent's own manager is used, not its child manager, so the check and the fallback
        // showNow place the dialog beside the parent.
        FragmentManager fragmentManager = parentFragment.getParentFragmentManager();
        if (ZMDialogFragment.shouldShow(fragmentManager, "AddrBookItemDetailsFragment", null)) {
            ZMDialogFragment fragment = new TabletChatsAddrBookDetailsDialog();
            Bundle data = new Bundle();
            data.putBoolean("isFromOneToOneChat", isFromOneToOneChat);
            data.putBoolean("needSaveOpenTime", needSaveOpenTime);
            data.putBoolean("isShownAsDialog", true);
            data.putSerializable("contact", contact);
            data.putString("route_target_classname", routeTargetClassname);
            data.putInt("route_request_code", requestCode);
            fragment.setArguments(data);

            // The grandparent decides the container: a TabletFragmentHost receives the fragment
            // through showChild, and anything else gets a plain showNow.
            Fragment hostFragment = parentFragment.getParentFragment();
            if (hostFragment instanceof TabletFragmentHost) {
                ((TabletFragmentHost) hostFragment).showChild(fragment);
            } else {
                fragment.showNow(fragmentManager, "AddrBookItemDetailsFragment");
            }
        }
    }

    /**
     * onCloseRequested and the dismiss event both close through here.
     */
    @Override
    public void dismiss() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TabletFragmentHost) {
            ((TabletFragmentHost) fragment).closeChild(true);
        } else {
            finishFragment(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // onCreate from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogUtils.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onCloseRequested() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it, the bus would keep delivering
        // events to the destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFragmentResult(@Nullable Bundle args) {
        // Null results are dropped.
        if (args == null) {
            return;
        }

        // If no manager comes back, the result is dropped silently.
        FragmentManager hostFragmentManager =
                getFragmentManagerByType(1);
        if (hostFragmentManager != null) {
            // This writes into the caller's bundle in place. The action value is the one the
            // schedule fragments check before they handle a result.
            args.putString(
                    "route_action",
                    "fragment_route_close_from_dialog");
            hostFragmentManager.setFragmentResult("tablet_chats_fragment_route", args);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull ZmDismissEvent event) {
        // Events are delivered on the main thread. This guard keeps dismiss from running on a
        // fragment that is not attached.
        if (!isAdded()) {
            return;
        }

        if (event.isDismissRequested()) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bottom padding is applied in every mode, not only when shown as a dialog.
        view.setPadding(0, 0, 0, VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));

        Dialog dialog = getDialog();
        // The view is put into the AlertDialog only when the fragment is displayed as a dialog.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setView(view);
        }
    }

    /**
     * This uses the same close path as dismiss().
     */
    @Override
    protected void onCloseFragment() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabletFragmentHost) {
            ((TabletFragmentHost) parentFragment).closeChild(true);
        } else {
            finishFragment(true);
        }
    }
}
