package com.belrozo.videobox.utils.meeting;

import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;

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

    /**
     * Speaks the text about the view while a screen reader is on; {@code selected} adds that the
     * view is now chosen.
     */
    public static void announceForAccessibility(@Nullable View view, @Nullable String text, boolean selected) {
        if (view == null || text == null || !ZmAccessibilityUtils.isSpokenFeedbackEnabled(view.getContext())) {
            return;
        }
        ZmAccessibilityUtils.announceForAccessibilityCompat(view, selected
                ? text + ", " + view.getContext().getString(us.zoom.videomeetings.R.string.zm_accessibility_icon_item_selected_19247)
                : text);
    }

    /** Sends a lobby command (1: try to get in again) to the meeting. */
    public static boolean sendLobbyCommand(int cmd) {
        return ConfInstanceManager.getInstance().getConfMgr().sendLobbyCommand(cmd);
    }

    public static boolean isWebinar() {
        return ConfInstanceManager.getInstance().getDefaultConfContext().isWebinar();
    }

    /** Only the host and co-hosts remove participants. */
    public static boolean canRemoveUser() {
        return ConfInstanceManager.getInstance().getUserList().isMyselfHostOrCoHost();
    }

    /** The host's user id, 0 without a host. */
    public static long getHostUserId(int confInstType) {
        CmmUser host = ConfInstanceManager.getInstance().getConfInstance(confInstType).getUserList().getHostUser();
        return host == null ? 0 : host.getNodeId();
    }

    /** True while my audio is connected and not muted. */
    public static boolean isAudioUnmuted(int confInstType) {
        CmmUser myself = ConfInstanceManager.getInstance().getConfInstance(confInstType).getMyself();
        return myself != null && myself.isAudioConnected() && !myself.isAudioMuted();
    }

    /** Hands the webinar registration to the meeting, or its cancellation. */
    public static void handleWebinarRegister(@Nullable String screenName, @Nullable String email, boolean cancel) {
        ConfInstanceManager.getInstance().getConfMgr().registerWebinar(screenName, email, cancel);
    }
}
