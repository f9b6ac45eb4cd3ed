// Stand-in for the conference engine's instance of the in-memory meeting: its users and the
// changes of their appearance, answered with UI commands on the main looper.
package com.belrozo.videobox.conference.jni.confinst;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmSessionBrandingAppearanceConfig;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.CmmUserNameTag;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.List;

public class IDefaultConfInst {
    private final CmmUserList userList;
    private final List<Pair<Long, String>> sentChatMessages = new ArrayList<>();
    private final VideoSessionMgr videoObj = new VideoSessionMgr(ConfInstanceManager.CONF_INST_TYPE);
    private final ShareSessionMgr shareObj = new ShareSessionMgr();

    public IDefaultConfInst(CmmUserList userList) {
        this.userList = userList;
    }

    @NonNull
    public CmmUserList getUserList() {
        return userList;
    }

    /** The meeting's video session. */
    @NonNull
    public VideoSessionMgr getVideoObj() {
        return videoObj;
    }

    /** The meeting's share session. */
    @NonNull
    public ShareSessionMgr getShareObj() {
        return shareObj;
    }

    @Nullable
    public CmmUser getMyself() {
        return userList.getMyself();
    }

    /** The users waiting in the waiting room. */
    @NonNull
    public List<CmmUser> getClientOnHoldUserList() {
        List<CmmUser> onHold = new ArrayList<>();
        for (CmmUser user : userList.getAllUsers()) {
            if (user.isInWaitingRoom()) {
                onHold.add(user);
            }
        }
        return onHold;
    }

    /**
     * Sets the name tag of the user with the config's GUID, when the config's valid fields hold
     * flag 1 (name, description and pronouns); otherwise nothing changes. The result goes out as
     * the UI command ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT (true or false).
     */
    public boolean setSessionBrandingAppearance(@NonNull CmmSessionBrandingAppearanceConfig config) {
        CmmUser user = null;
        for (CmmUser each : userList.getAllUsers()) {
            if (config.getUserGuid() != null && config.getUserGuid().equals(each.getUserGUID())) {
                user = each;
            }
        }
        boolean result = user != null && (config.getValidFields() & 1) != 0;
        if (result) {
            user.setUserNameTag(new CmmUserNameTag(config.getName(), config.getDesc(), config.getPronouns()));
            ConfInstanceManager.getInstance().fireUserEvent(ConfInstanceManager.USER_EVENT_CHANGED, user.getNodeId());
        }
        ConfInstanceManager.getInstance().fireUICommand(
                ZmConfUICmdType.ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT, result);
        return result;
    }

    /** Sends a private chat message to a user of the meeting; false for an unknown user. */
    public boolean sendChatMessageTo(long receiverId, @NonNull String content) {
        if (userList.getUserById(receiverId) == null) {
            return false;
        }
        sentChatMessages.add(new Pair<>(receiverId, content));
        return true;
    }

    /** The private messages sent, as (receiver, content). */
    @NonNull
    public List<Pair<Long, String>> getSentChatMessages() {
        return new ArrayList<>(sentChatMessages);
    }

    private final ZoomQAComponent qaComponent = new ZoomQAComponent();

    /** The webinar Q&A part: my webinar role and the attendees. */
    @Nullable
    public ZoomQAComponent getQAComponent() {
        return qaComponent;
    }
}
