package com.belrozo.annotate.data;

import androidx.annotation.NonNull;

import com.belrozo.annotate.ZmAnnotationMgr;

import java.util.ArrayList;
import java.util.List;

/** The temporary visitors of the open whiteboard, as the share panel shows them. */
public class ZmAnnoUserData {
    /** At most this many avatars are drawn; the rest are counted. */
    public static final int MAX_AVATARS = 4;

    @NonNull
    private final List<String> tempAvatarViewList = new ArrayList<>();
    private int realUserCount = 0;
    private int tempRole = ZmAnnotationMgr.ROLE_VIEWER;

    /** Takes the visitors' names and their shared role. */
    public void setTempUsers(@NonNull List<String> names, int tempRole) {
        realUserCount = names.size();
        tempAvatarViewList.clear();
        tempAvatarViewList.addAll(names.subList(0, Math.min(MAX_AVATARS, names.size())));
        this.tempRole = tempRole;
    }

    public int getRealUserCount() {
        return realUserCount;
    }

    /** The names whose avatars are drawn. */
    @NonNull
    public List<String> getTempAvatarViewList() {
        return tempAvatarViewList;
    }

    /** How many visitors the avatar row stands for. */
    public int getTempAvatarListSize() {
        return realUserCount;
    }

    public int getTempRole() {
        return tempRole;
    }
}
