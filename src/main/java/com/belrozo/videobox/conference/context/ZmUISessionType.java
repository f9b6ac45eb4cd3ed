package com.belrozo.videobox.conference.context;

/** The kind of UI that listens for conference commands. */
public enum ZmUISessionType {
    Dialog
}
