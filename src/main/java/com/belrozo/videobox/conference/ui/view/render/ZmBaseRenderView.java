package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belrozo.videobox.view.video.VideoRenderer;

/**
 * A view that a renderer draws one meeting user into. Taps, double taps, long presses and
 * two-finger drags go to the subclass's gesture listener; without one a tap is a plain click.
 */
public class ZmBaseRenderView extends View {
    private VideoRenderer renderer;
    private long renderUserId;
    private float lastX;
    private float lastY;
    private final GestureDetector gestureDetector;

    public ZmBaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!onTap(e.getX(), e.getY())) {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onDoubleTapAt(e.getX(), e.getY());
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongPressAt(e.getX(), e.getY());
            }
        });
    }

    /** Creates the renderer of the given kind, or restarts the one there is. */
    public void init(Context context, VideoRenderer.Type type, boolean keepRatio, boolean clickable) {
        if (renderer == null || renderer.getType() != type) {
            renderer = new VideoRenderer(type);
        }
        renderer.setRunning(true);
        setClickable(clickable);
    }

    public void release() {
        renderer = null;
        renderUserId = 0;
    }

    public void stopRunning(boolean clearUser) {
        if (renderer != null) {
            renderer.setRunning(false);
        }
        if (clearUser) {
            renderUserId = 0;
        }
    }

    public void startRunning() {
        if (renderer != null) {
            renderer.setRunning(true);
        }
    }

    public boolean isRunning() {
        return renderer != null && renderer.isRunning();
    }

    /** Renders this user from now on; 0 renders nobody. */
    public void showUser(long userId) {
        renderUserId = userId;
    }

    public long getRenderUserId() {
        return renderUserId;
    }

    /** Returns true when a gesture listener took the tap; false lets it become a click. */
    protected boolean onTap(float x, float y) {
        return false;
    }

    protected boolean onDoubleTapAt(float x, float y) {
        return false;
    }

    protected void onLongPressAt(float x, float y) {
    }

    protected void onDoubleDrag(float x, float y, float preX, float preY) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 2 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onDoubleDrag(event.getX(), event.getY(), lastX, lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        return gestureDetector.onTouchEvent(event);
    }
}
