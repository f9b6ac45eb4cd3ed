package com.belrozo.videobox.conference.ui.view.share;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.ui.view.render.ZmBaseRenderView;
import com.belrozo.videobox.view.video.VideoRenderer;

/** Shows the meeting's share, as its presenter or as a viewer. */
public class ZmNewShareView extends ZmBaseRenderView {
    private boolean presenter;

    public ZmNewShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(boolean presenter, FragmentActivity activity, LifecycleOwner owner) {
        this.presenter = presenter;
        init(activity != null ? activity : getContext(), VideoRenderer.Type.BaseShare, true, true);
    }

    public boolean isPresenter() {
        return presenter;
    }

    public void resume() {
        startRunning();
    }

    public void pause() {
        stopRunning(false);
    }

    public void stop() {
        stopRunning(true);
    }

    /** Its activity entered or left picture-in-picture; the view renders the same in both. */
    public void onPipModeChanged() {
    }
}
