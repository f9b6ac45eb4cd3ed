/*
 * Turns role and link-scope numbers into the strings the share dialogs and list rows show. The
 * link text builds on the role text, and for the account scope it also includes the account name
 * or a generic fallback.
 */
package com.belrozo.annotate.share;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/** The words of the share screens. Link scopes: 0 invited people only, 1 the account, 2 anyone. */
public class ZmWhiteboardShareHelper {
    public static final int SCOPE_INVITED = 0;
    public static final int SCOPE_ACCOUNT = 1;
    public static final int SCOPE_ANYONE = 2;

    @NonNull
    public static String getUserRoleString(@NonNull Context context, int role) {
        // Any role not listed here, including unknown values, is shown as viewer.
        switch (role) {
            case ZmAnnotationMgr.ROLE_OWNER:
                return context.getString(R.string.zm_whiteboard_role_owner);
            case ZmAnnotationMgr.ROLE_CO_OWNER:
                return context.getString(R.string.zm_whiteboard_role_co_owner);
            case ZmAnnotationMgr.ROLE_EDITOR:
                return context.getString(R.string.zm_whiteboard_role_editor);
            default:
                return context.getString(R.string.zm_whiteboard_role_viewer);
        }
    }

    /** Who the link opens the whiteboard for, and with which role. */
    @NonNull
    public static String getShareLinkString(@NonNull Context context, int scope, int role,
            @Nullable String accountName) {
        // The role text is built even for the invited scope, whose string does not use it.
        String roleString = getUserRoleString(context, role);
        switch (scope) {
            case SCOPE_ACCOUNT:
                // A null or empty account name falls back to the "your account" wording.
                String account = ZmStringUtils.isEmptyOrNull(accountName)
                        ? context.getString(R.string.zm_whiteboard_link_your_account) : accountName;
                return context.getString(R.string.zm_whiteboard_link_scope_account, account, roleString);
            case SCOPE_ANYONE:
                return context.getString(R.string.zm_whiteboard_link_scope_anyone, roleString);
            // Any scope other than 1 or 2 gets the invited-people text and ignores the role.
            default:
                return context.getString(R.string.zm_whiteboard_link_scope_invited);
        }
    }
}
