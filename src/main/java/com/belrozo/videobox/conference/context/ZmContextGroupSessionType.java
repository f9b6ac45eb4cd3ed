package com.belrozo.videobox.conference.context;

/** The conference a screen belongs to. */
public enum ZmContextGroupSessionType {
    CONF_NORMAL
}
