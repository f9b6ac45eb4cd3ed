package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;

/** What the picture-in-picture window shows of my state: here, whether I am heard. */
public class PipViewModel extends ViewModel {
    private final MutableLiveData<Boolean> audioUnmuted = new MutableLiveData<>();

    /** Reads my state from the meeting again. */
    public void updateState() {
        audioUnmuted.setValue(MeetingCommandUtils.isAudioUnmuted(ConfInstanceManager.CONF_INST_TYPE));
    }

    @NonNull
    public LiveData<Boolean> getAudioUnmuted() {
        return audioUnmuted;
    }
}
