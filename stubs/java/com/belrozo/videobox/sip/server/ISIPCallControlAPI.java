// Stand-in for the phone engine's call control: the apps that take this user's calls, held in memory.
package com.belrozo.videobox.sip.server;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.AppCallLeg;

public class ISIPCallControlAPI {
    private final List<AppCallLeg> appCallLegs = new ArrayList<>();

    /** A copy of the legs, each its own object, as the engine hands them out. */
    public List<AppCallLeg> getAppCallLegs() {
        List<AppCallLeg> copy = new ArrayList<>();
        for (AppCallLeg leg : appCallLegs) {
            copy.add(new AppCallLeg(leg.getAppId(), leg.getAppName(), leg.getDuration()));
        }
        return copy;
    }

    /** Stores the legs sent; they replace the ones held. */
    public void updateAppCallLegs(@Nullable List<AppCallLeg> legs) {
        appCallLegs.clear();
        if (legs == null) {
            return;
        }
        for (AppCallLeg leg : legs) {
            appCallLegs.add(new AppCallLeg(leg.getAppId(), leg.getAppName(), leg.getDuration()));
        }
    }
}
