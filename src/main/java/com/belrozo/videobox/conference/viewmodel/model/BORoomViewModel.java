package com.belrozo.videobox.conference.viewmodel.model;

import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

/** The meeting's breakout rooms, as the meeting screen handles them. */
public class BORoomViewModel extends ViewModel {
    /** Ends all breakout rooms; false when they are not open or I may not. */
    public boolean endAllBO() {
        return ConfInstanceManager.getInstance().getBOMgr().stopBO();
    }
}
