package com.belrozo.videobox.conference.viewmodel.livedata;

/** Conference state changes that screens observe. */
public enum ZmConfLiveDataType {
    UPDATE_UI_STATUS,
    AUTO_MY_START_VIDEO,
    ACTIVE_VIDEO_CHANGED,
    ON_USER_UI_EVENTS
}
