/*
 * Reports whether my own user in the current conference has audio connected; it gives false when
 * the user list has no entry for me.
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

/** The state of my meeting audio. */
public class AudioConnectionUtils {
    public static boolean isAudioConnected() {
        CmmUser myself = ConfInstanceManager.getInstance().getUserList().getMyself();
        return myself != null && myself.isAudioConnected();
    }
}
