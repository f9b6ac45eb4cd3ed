package us.zoom.proguard;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import us.zoom.androidlib.app.ZMActivity;

/** Answers what kind of call the user is in. */
public class CallStateHelper {
    /** True while a meeting screen is open in this process. */
    public static boolean isInMeeting() {
        for (int i = 0; i < ZMActivity.getInProcessActivityCountInStack(); i++) {
            if (ZMActivity.getInProcessActivityInStackAt(i) instanceof ConfActivityNormal) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPbxSmsEnabled() {
        return CmmSIPCallManager.getInstance().isPbxSmsEnabled();
    }
}
