package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

/** Meeting questions the screens ask. */
public class MeetingCommandUtils {
    /** Policy id: the first gallery page does not start with myself. */
    public static final int POLICY_DISABLE_FIRST_PAGE_INDEX_MAX = 63;

    /** Video scenes don't start while I wait in silent mode. */
    public static boolean shouldSkipSceneStart() {
        return ConfInstanceManager.getInstance().getDefaultConfContext().inSilentMode();
    }

    public static boolean isFirstPageIndexMaxDisabled() {
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(POLICY_DISABLE_FIRST_PAGE_INDEX_MAX);
        return result.isSuccess() && result.getResult();
    }
}
