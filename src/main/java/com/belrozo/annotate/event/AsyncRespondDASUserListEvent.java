package com.belrozo.annotate.event;

import androidx.annotation.Nullable;

import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.List;

/** The answer to a request for the users a whiteboard is shared with; rspCode 0 is success. */
public class AsyncRespondDASUserListEvent {
    public final int requestID;
    public final int rspCode;
    @Nullable
    public final List<AnnotationProtos.AnnoUserInfo> userInfoList;
    @Nullable
    public final String accountName;

    public AsyncRespondDASUserListEvent(int requestID, int rspCode,
            @Nullable List<AnnotationProtos.AnnoUserInfo> userInfoList, @Nullable String accountName) {
        this.requestID = requestID;
        this.rspCode = rspCode;
        this.userInfoList = userInfoList;
        this.accountName = accountName;
    }
}
