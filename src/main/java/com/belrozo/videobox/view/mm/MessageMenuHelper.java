package com.belrozo.videobox.view.mm;

/** Entries of a message's long-press menu and the taps on them. */
public class MessageMenuHelper {
    public static class MessageMenuEntry {
    }

    public static class ClickEvent {
    }
}
