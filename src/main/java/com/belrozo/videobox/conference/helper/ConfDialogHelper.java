package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.ConfActivityNormal;

/** Dialogs the meeting screens share. */
public class ConfDialogHelper {
    /** The meeting screen's activity class. */
    public static Class<?> getConfActivityClass() {
        return ConfActivityNormal.class;
    }
}
