package com.belrozo.videobox.conference.model.message;

/** The conference UI commands the engine sends to the screens. */
public enum ZmConfUICmdType {
    CONF_CMD_STATUS_CHANGED,
    USER_STATUS_CHANGED,
    USER_EVENTS,
    CHAT_MESSAGES_RECEIVED,
    CHAT_MESSAGE_DELETED,
    SCROLLABLE_GALLERY_ITEM_COUNT_UPDATE,
    DASHBOARD_LIST,
    DASHBOARD_UPDATE_DOC_STATUS,
    CLOUD_DOCUMENT_UI_CHANGED,
    ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT
}
