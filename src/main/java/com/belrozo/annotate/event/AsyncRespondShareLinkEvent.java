package com.belrozo.annotate.event;

import androidx.annotation.Nullable;

/** The answer to a request for a share link of the given scope and role; rspCode 0 is success. */
public class AsyncRespondShareLinkEvent {
    public final int requestID;
    public final int rspCode;
    @Nullable
    public final String shareURL;
    public final int shareScope;
    public final int shareRole;

    public AsyncRespondShareLinkEvent(int requestID, int rspCode, @Nullable String shareURL, int shareScope,
            int shareRole) {
        this.requestID = requestID;
        this.rspCode = rspCode;
        this.shareURL = shareURL;
        this.shareScope = shareScope;
        this.shareRole = shareRole;
    }
}
