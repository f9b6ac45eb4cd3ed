package com.belrozo.videobox.fragment;

import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMFragment;

/** The phone page; it keeps the reason chosen for leaving a call queue. */
public class IntergreatedPhoneFragment extends ZMFragment {
    @Nullable
    private String optOutReason;

    /** The chosen reason; {@code none} when no reason was chosen. */
    public void onSelectOptOutReason(String reason, boolean none) {
        optOutReason = none ? null : reason;
    }

    /** The last reason chosen, or null when none was. */
    @Nullable
    public String getOptOutReason() {
        return optOutReason;
    }
}
