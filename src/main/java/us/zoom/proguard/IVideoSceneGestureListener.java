package us.zoom.proguard;

import android.view.MotionEvent;

/** Gestures on the video view that a scene handles. */
public interface IVideoSceneGestureListener {
    void onDown(MotionEvent e);

    boolean onVideoViewSingleTapConfirmed(MotionEvent e);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onDoubleTap(MotionEvent e);
}
