package us.zoom.proguard;

import android.graphics.Point;

/** Hears the scene's render events for a share view. */
public abstract class ShareRenderListener<P, F> extends RenderListener<P, F> {
    public abstract long getRenderInfo();

    public abstract Point transformTouchPoint(Point touchPoint);

    public abstract boolean canScroll(float distanceX, float distanceY);
}
