// Stand-in for the native renderer's image unit: holds its rectangle, bitmap and state; draws nothing.
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public class GLImage implements IRendererUnit {
    /** Called when a touch ends inside a visible unit. */
    public interface OnClickListener {
        void onClick(GLImage unit);
    }

    private RendererUnitInfo info;
    private boolean visible = true;
    private boolean paused;
    private boolean created;
    private boolean keepOriBgRatio;
    private boolean bgFitScreen;
    private String unitName;
    private Object videoScene;
    private Bitmap background;
    private int glViewWidth;
    private int glViewHeight;
    private OnClickListener onClickListener;

    public GLImage(RendererUnitInfo info) {
        this.info = info;
    }

    public void onCreate() {
        created = true;
    }

    @Override
    public void onDestroy() {
        created = false;
        background = null;
    }

    public boolean isCreated() {
        return created;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onGLViewSizeChanged(int width, int height) {
        glViewWidth = width;
        glViewHeight = height;
    }

    public int getGLViewWidth() {
        return glViewWidth;
    }

    public int getGLViewHeight() {
        return glViewHeight;
    }

    public void updateUnitInfo(RendererUnitInfo info) {
        this.info = info;
    }

    public RendererUnitInfo getUnitInfo() {
        return info;
    }

    public int getWidth() {
        return info.width;
    }

    public int getHeight() {
        return info.height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setUnitName(String name) {
        unitName = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setVideoScene(Object scene) {
        videoScene = scene;
    }

    public Object getVideoScene() {
        return videoScene;
    }

    public void setKeepOriBgRatio(boolean keep) {
        keepOriBgRatio = keep;
    }

    public void setBgFitScreen(boolean fit) {
        bgFitScreen = fit;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /** Takes a touch inside the unit when it is visible, created, not paused and clickable. */
    public boolean onTouchEvent(MotionEvent event) {
        if (!visible || !created || paused || onClickListener == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (x < info.left || y < info.top || x >= info.left + info.width || y >= info.top + info.height) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onClickListener.onClick(this);
        }
        return true;
    }
}
