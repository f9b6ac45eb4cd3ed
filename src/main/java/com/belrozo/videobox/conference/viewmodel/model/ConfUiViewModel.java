package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** UI requests of the meeting screen that its activity carries out. */
public class ConfUiViewModel extends ViewModel {
    private final MutableLiveData<Boolean> showWaitingRoomList = new MutableLiveData<>();

    /** The waiting-room notice was tapped: the screen opens the list of waiting participants. */
    public void handleWaitingRoomNoticeClick() {
        showWaitingRoomList.setValue(true);
    }

    @NonNull
    public LiveData<Boolean> getShowWaitingRoomList() {
        return showWaitingRoomList;
    }
}
