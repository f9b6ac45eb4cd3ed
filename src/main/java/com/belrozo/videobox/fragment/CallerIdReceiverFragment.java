package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.CallerIdMenuItem;
import us.zoom.videomeetings.R;

/** Shows the caller ID used for calling out and opens the sheet that changes it. */
public class CallerIdReceiverFragment extends ZMFragment {
    @Nullable
    private TextView callerIdText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_caller_id_receiver, container, false);
        callerIdText = view.findViewById(R.id.txtCallerId);
        String callerId = PTApp.getInstance().getCallOutCallerID();
        // With none stored the default number is used, labelled as the sheet's default row is.
        callerIdText.setText(ZmStringUtils.isEmptyOrNull(callerId)
                ? getString(R.string.zm_invite_by_zoom_phone_default_number_240490) : callerId);
        view.findViewById(R.id.btnSelectCallerId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallerIdSelectSheet.show(getParentFragmentManager(), null);
            }
        });
        return view;
    }

    /** The sheet's pick; the stored caller ID is already changed. */
    public void onCallerIdSelected(@Nullable CallerIdMenuItem item) {
        if (callerIdText != null && item != null) {
            callerIdText.setText(item.getLabel());
        }
    }
}
