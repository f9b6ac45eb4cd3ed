package us.zoom.proguard;

import com.belrozo.videobox.sip.server.SipCallControlHelper;

/** An app that takes this user's calls, and how long a call rings there. */
public class AppCallLeg {
    private final String appId;
    private final String appName;
    private long amount;
    private int unit;

    public AppCallLeg(String appId, String appName, long durationSeconds) {
        this.appId = appId;
        this.appName = appName;
        setDuration(SipCallControlHelper.Duration.getAmount(durationSeconds),
                SipCallControlHelper.Duration.getUnit(durationSeconds));
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    /** The ring duration in seconds. */
    public long getDuration() {
        return SipCallControlHelper.Duration.toSeconds(amount, unit);
    }

    public void setDuration(long amount, int unit) {
        this.amount = amount;
        this.unit = unit;
    }
}
