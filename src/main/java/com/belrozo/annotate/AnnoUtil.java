package com.belrozo.annotate;

import com.belrozo.annotate.protos.AnnotationProtos;

/** Questions about the current user's rights on the open whiteboard. */
public class AnnoUtil {
    public static boolean canChangeTempRole() {
        ZmAnnotationMgr annoMgr = ZmAnnotationMgr.getInstance();
        if (annoMgr == null) {
            return false;
        }
        AnnotationProtos.UserInfoAndPrivilege info = annoMgr.getAnnoUIControllerMgr().getCDCUser();
        return info != null && info.getCanChangeTempRole();
    }
}
