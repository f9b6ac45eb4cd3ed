package us.zoom.proguard;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

/** Answers what kind of call the user is in. */
public class CallStateHelper {
    /** True while the user is connected to a meeting. */
    public static boolean isInMeeting() {
        return ConfInstanceManager.getInstance().getConfMgr().isConfConnected();
    }

    public static boolean isPbxSmsEnabled() {
        return CmmSIPCallManager.getInstance().isPbxSmsEnabled();
    }
}
