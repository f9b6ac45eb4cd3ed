/*
 * Immutable value for the meeting screen's scene number plus optional nested main-scene page info.
 * Equality covers both fields, so a page change inside the same scene still makes two values
 * differ.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

import androidx.annotation.Nullable;

import java.util.Objects;

/** Which scene of the meeting screen shows, and, for the main scene, which of its pages. */
public class ZmSceneUIInfo {
    private final int scene;
    @Nullable
    private final ZmMainSceneUIInfo<?> mainSceneInfo;

    public ZmSceneUIInfo(int scene, @Nullable ZmMainSceneUIInfo<?> mainSceneInfo) {
        this.scene = scene;
        this.mainSceneInfo = mainSceneInfo;
    }

    public int getScene() {
        return scene;
    }

    @Nullable
    public ZmMainSceneUIInfo<?> getMainSceneInfo() {
        return mainSceneInfo;
    }

    @Override
    public boolean equals(Object o) {
        // The nested comparison delegates to ZmMainSceneUIInfo.equals, and null mainSceneInfo on
        // both sides counts as equal.
        return o instanceof ZmSceneUIInfo && scene == ((ZmSceneUIInfo) o).scene
                && Objects.equals(mainSceneInfo, ((ZmSceneUIInfo) o).mainSceneInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scene, mainSceneInfo);
    }
}
