package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

/** Finds meeting users and webinar attendees. */
public class ZoomQABuddyManager {
    /** The user with this node id who is still in the meeting. */
    @Nullable
    public static CmmUser getUserById(long nodeId) {
        return ConfInstanceManager.getInstance().getDefaultConfInst().getUserList().getUserById(nodeId);
    }

    @Nullable
    public static ZoomQABuddy getBuddyByJid(@Nullable String jid) {
        ZoomQAComponent qa = ConfInstanceManager.getInstance().getDefaultConfInst().getQAComponent();
        return qa == null ? null : qa.getBuddyByJID(jid);
    }
}
