// Stand-in for the engine's UI helper that orders the meeting's users for the video views.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.HashSet;

public class ZmNativeUIMgr {
    private static final ZmNativeUIMgr INSTANCE = new ZmNativeUIMgr();

    public static ZmNativeUIMgr getInstance() {
        return INSTANCE;
    }

    /**
     * The users in the meeting (not waiting) in gallery order: spotlighted users, then users
     * sending video, then the rest, each in join order. Myself only with isShowMyVideo, and first
     * when firstPageIndexMax. isPv does not change the order.
     */
    public ArrayList<CmmUser> getOrderedUsersForGalleryView(int isPv, boolean isShowMyVideo, boolean firstPageIndexMax, HashSet<Long> spotlights) {
        IDefaultConfInst inst = ConfInstanceManager.getInstance().getDefaultConfInst();
        CmmUser myself = inst.getMyself();
        ArrayList<CmmUser> first = new ArrayList<>();
        ArrayList<CmmUser> video = new ArrayList<>();
        ArrayList<CmmUser> rest = new ArrayList<>();
        for (CmmUser user : inst.getUserList().getAllUsers()) {
            if (user.isInWaitingRoom() || (user == myself && !isShowMyVideo)) {
                continue;
            }
            if ((user == myself && firstPageIndexMax) || (spotlights != null && spotlights.contains(user.getNodeId()))) {
                first.add(user);
            } else if (inst.getVideoObj().isVideoOn(user.getNodeId())) {
                video.add(user);
            } else {
                rest.add(user);
            }
        }
        first.addAll(video);
        first.addAll(rest);
        return first;
    }

    /** The spotlight view shows the active video user. */
    public ArrayList<CmmUser> getOrderedUsersForSpolightedView() {
        IDefaultConfInst inst = ConfInstanceManager.getInstance().getDefaultConfInst();
        ArrayList<CmmUser> users = new ArrayList<>();
        CmmUser active = inst.getUserList().getUserById(inst.getVideoObj().getActiveUserId());
        if (active != null) {
            users.add(active);
        }
        return users;
    }
}
