package com.belrozo.videobox.util;

/** The meeting's video aspect mode: 1 keeps 3:4, 2 keeps the original ratio, 3 stretches to fill. */
public class AspectModeUtils {
    /** Policy id under which the meeting sets the aspect mode. */
    public static final int POLICY_VIDEO_ASPECT_MODE = 62;
    private static final int DEFAULT_ASPECT_MODE = 1;

    public static int getAspectMode() {
        ZMPolicyDataHelper.IntQueryResult mode = ZMPolicyDataHelper.getInstance().queryIntPolicy(POLICY_VIDEO_ASPECT_MODE);
        return mode.isSuccess() ? mode.getResult() : DEFAULT_ASPECT_MODE;
    }
}
