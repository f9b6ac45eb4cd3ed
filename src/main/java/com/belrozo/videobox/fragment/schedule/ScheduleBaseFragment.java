/*
 * Shows two checkable options, end-to-end and standard encryption, with one checked, starting from
 * the type in the arguments. A tap checks the tapped option and offers the type to
 * MeetingFragmentHelper; only if no form takes it does the subclass's applyE2EType receive it.
 */
package com.belrozo.videobox.fragment.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.E2EOptionActivity;
import com.belrozo.videobox.utils.meeting.MeetingFragmentHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The meeting's encryption choice: end-to-end or standard. The current type comes in
 * "ARG_SELECT_E2E_TYPE"; a tap on either option hands it to the form that routed here, or else to
 * {@link #applyE2EType(boolean)}.
 */
public abstract class ScheduleBaseFragment extends ZMDialogFragment implements View.OnClickListener {
    private CheckedTextView optionE2E;
    private CheckedTextView optionStandard;

    /**
     * Receives the chosen type when no form takes the result.
     */
    protected abstract void applyE2EType(boolean isE2EType);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_e2e_option, container, false);
        optionE2E = view.findViewById(R.id.optionE2E);
        optionStandard = view.findViewById(R.id.optionStandard);
        optionE2E.setOnClickListener(this);
        optionStandard.setOnClickListener(this);
        Bundle args = getArguments();
        // Missing arguments or a missing extra start on standard.
        setSelected(args != null && args.getBoolean(E2EOptionActivity.ARG_SELECT_E2E_TYPE));
        return view;
    }

    /**
     * The two options are always set opposite, so exactly one is checked.
     */
    private void setSelected(boolean isE2EType) {
        optionE2E.setChecked(isE2EType);
        optionStandard.setChecked(!isE2EType);
    }

    @Override
    public void onClick(View v) {
        // Any click not on the end-to-end option means standard.
        boolean isE2EType = v == optionE2E;
        setSelected(isE2EType);
        if (!MeetingFragmentHelper.deliver(this, new Intent().putExtra(E2EOptionActivity.ARG_SELECT_E2E_TYPE, isE2EType))) {
            applyE2EType(isE2EType);
        }
    }
}
