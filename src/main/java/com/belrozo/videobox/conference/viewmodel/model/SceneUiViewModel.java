/*
 * Holds the current scene info for observers.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

/** The scene the meeting screen shows, as its pages report it. */
public class SceneUiViewModel extends ViewModel {
    private final MutableLiveData<ZmSceneUIInfo> sceneInfo = new MutableLiveData<>();

    public void setSceneInfo(ZmSceneUIInfo info) {
        // An info equal to the current one is not set again, so observers are not told of repeats.
        if (!info.equals(sceneInfo.getValue())) {
            sceneInfo.setValue(info);
        }
    }

    public LiveData<ZmSceneUIInfo> getSceneInfo() {
        return sceneInfo;
    }
}
