/*
 * Fills the text fields from a serializable contact argument and wires both buttons. Chat builds a
 * bundle from the contact and the routing arguments, and onFragmentResult sets it as the host
 * activity's RESULT_OK data. Then onCloseFragment finishes the fragment, while Close reaches the
 * same finish through onCloseRequested.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A contact's details ("contact"). Chat, offered unless opened from a one-to-one chat with the
 * contact, hands the contact's chat id ("jid") with the route of the arguments on as the result
 * and closes; Close just closes.
 */
public class AddrBookItemDetailsFragment extends ZMDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_addrbook_item_details, container, false);
        // Missing arguments become an empty bundle, so the lookups below give null, false and 0
        // instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final IMAddrBookItem contact = (IMAddrBookItem) args.getSerializable("contact");
        if (contact != null) {
            ((TextView) view.findViewById(R.id.txtScreenName)).setText(contact.getScreenName());
            ((TextView) view.findViewById(R.id.txtEmail)).setText(contact.getEmail());
            ((TextView) view.findViewById(R.id.txtPhoneNumber)).setText(contact.getPhoneNumber());
        }
        View btnChat = view.findViewById(R.id.btnChat);
        // Chat is hidden when no contact was passed; a gone view takes no clicks, so the handler
        // below, which uses contact without a check, cannot run then.
        btnChat.setVisibility(contact == null || args.getBoolean("isFromOneToOneChat") ? View.GONE : View.VISIBLE);
        btnChat.setOnClickListener(v -> {
            Bundle result = new Bundle();
            result.putString("jid", contact.getJid());
            // The routing values are copied unchanged, and a missing request code reads as 0.
            result.putString("route_target_classname", args.getString("route_target_classname"));
            result.putInt("route_request_code", args.getInt("route_request_code"));
            onFragmentResult(result);
            onCloseFragment();
        });
        view.findViewById(R.id.btnClose).setOnClickListener(v -> onCloseRequested());
        return view;
    }

    /** Returns the result to the opener of the host activity. */
    @Override
    public void onFragmentResult(@Nullable Bundle args) {
        Activity activity = getActivity();
        // With no activity or no bundle, nothing is set on the activity.
        if (activity != null && args != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(args));
        }
    }

    public void onCloseRequested() {
        finishFragment(true);
    }

    protected void onCloseFragment() {
        finishFragment(true);
    }
}
