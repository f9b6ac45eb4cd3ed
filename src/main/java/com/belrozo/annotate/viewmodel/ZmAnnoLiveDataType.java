package com.belrozo.annotate.viewmodel;

/** The whiteboard events a screen can observe through {@link ZmAnnoViewModel}. */
public enum ZmAnnoLiveDataType {
    AnnoNewUserDataListChanged,
    AnnoNewDcsAvatarChanged,
    AnnoNewOnResponseDASUserList,
    AnnoNewOnResponseSharing,
    AnnoNewOnResponseChangeDASUserRole,
    AnnoNewOnResponseSharingLink,
    AnnoNewOnResponseUserRemove,
    AnnoNewCurrentUserUpdate
}
