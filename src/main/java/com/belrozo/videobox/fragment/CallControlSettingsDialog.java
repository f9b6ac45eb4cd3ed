/*
 * Shows the app call legs reported by the SIP call-control API as a list and lets the user change
 * each leg's duration. onCreateView builds the RecyclerView and adapter, and onActivityCreated
 * then fills the adapter. Tapping a row opens SipCallDetailDialog for that leg. Its saved result
 * is written into the adapter's item and pushed back through updateAppCallLegs. The adapter is the
 * state shared by the lifecycle, click and result paths, and the screen closes itself when there
 * are no legs.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.sip.server.ISIPCallControlAPI;
import com.belrozo.videobox.sip.server.SipCallControlHelper;
import com.belrozo.videobox.view.adapter.AppCallLegAdapter;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.proguard.AppCallLeg;
import us.zoom.videomeetings.R;

public class CallControlSettingsDialog extends ZMDialogFragment implements View.OnClickListener {

    private View backButton;
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView, so it must exist before onActivityCreated and onActivityResult use
     * it; it holds the list that is pushed back to call control.
     */
    private AppCallLegAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without the SIP API, the list stays empty but the screen stays open; only an empty or
        // null leg list closes it.
        ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
        if (sipCallAPI == null) {
            return;
        }
        ISIPCallControlAPI sipCallControl = sipCallAPI.getSipCallControlAPI();
        if (sipCallControl != null) {
            List<AppCallLeg> appCallLegs = sipCallControl.getAppCallLegs();
            if (ZmCollectionsUtils.isListEmpty(appCallLegs)) {
                // close self
                closeSelf();
                return;
            }
            if (!ZmCollectionsUtils.isListEmpty(appCallLegs)) {
                adapter.setData(appCallLegs);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved result from the detail dialog that carries extras is applied; any other
        // result leaves the legs untouched.
        if (requestCode == SipCallDetailDialog.REQUEST_CODE && resultCode == SipCallDetailDialog.RESULT_SAVED && data != null) {
            String appId = data.getStringExtra("ARGS_APP_ID");
            // The lookup runs on the adapter's current data by app id, so a result for a leg no
            // longer listed is dropped.
            AppCallLeg existCallLeg = adapter.findByAppId(appId);
            if(existCallLeg == null){
                return;
            }
            // A missing duration extra gives -1, which goes unchanged to both Duration helpers.
            long durationSeconds = data.getLongExtra("ARGS_CURRENT_DURATION", -1);
            // The leg stores its duration as an amount plus a unit, both derived by the helper
            // from the same seconds value.
            existCallLeg.setDuration(SipCallControlHelper.Duration.getAmount(durationSeconds)
                    , SipCallControlHelper.Duration.getUnit(durationSeconds));
            // The list is refreshed before the SIP API check, so the edit shows locally even when
            // it cannot be pushed.
            adapter.notifyDataSetChanged();
            ISIPCallAPI sipCallAPI = PTApp.getInstance().getSipCallAPI();
            if (sipCallAPI == null) {
                return;
            }
            ISIPCallControlAPI sipCallControl = sipCallAPI.getSipCallControlAPI();
            if (sipCallControl != null) {
                // The whole adapter list is sent, not only the edited leg.
                sipCallControl.updateAppCallLegs(adapter.getData());
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack || id == R.id.btnClose) {
            closeSelf();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_fragment_call_control_settings, container, false);
        backButton = view.findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.btnClose).setOnClickListener(this);
        // On tablets the title bar is restyled, Close is shown and Back is hidden; both buttons
        // lead to closeSelf through onClick.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            view.findViewById(R.id.panelTitleBar)
                .setBackgroundColor(getResources().getColor(R.color.zm_white));
            ((TextView) view.findViewById(R.id.txtTitle))
                .setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
            view.findViewById(R.id.btnClose)
                .setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }
        adapter = new AppCallLegAdapter(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppCallLeg appCallLeg = adapter.getItem(position);
                if (appCallLeg != null) {
                    // Passing this fragment to show is what routes the detail dialog's result back
                    // to onActivityResult above.
                    SipCallDetailDialog.show(CallControlSettingsDialog.this
                            ,appCallLeg.getAppId(),appCallLeg.getAppName(),appCallLeg.getDuration());
                }

            }

            @Override
            public boolean onItemLongClick(View view, int position) {

                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        return view;
    }

    /**
     * Opens this screen inside SimpleActivity with an empty argument bundle; a null fragment does
     * nothing.
     */
    public static void showCallControlSettings(Fragment fragment) {
        Bundle args = new Bundle();
        if (fragment == null) {
            return;
        }
        SimpleActivity.show(fragment,
            CallControlSettingsDialog.class.getName(), args,
            0, 3, false, 0);

    }

    /**
     * When shown as a dialog it is dismissed; when embedded in an activity, that activity is
     * finished instead.
     */
    private void closeSelf() {
        if (getShowsDialog()) {
            dismiss();
        } else {
            Activity activity = getLifecycleActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }




}
