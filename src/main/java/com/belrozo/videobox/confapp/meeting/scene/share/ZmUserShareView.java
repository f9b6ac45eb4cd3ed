/*
 * Forwards tap, double-tap, long-press and double-drag gestures from ZmBaseRenderView to an
 * optional IOnClickListener, and maps view points to shared-content pixels. The mapping reads the
 * share size from the default meeting instance's ShareSessionMgr on each call. It uses one fit
 * scale, the smaller of the width and height ratios, with the content centred in the view.
 */
package com.belrozo.videobox.confapp.meeting.scene.share;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.ui.view.render.ZmBaseRenderView;

/** Shows a user's shared screen, fitted into the view and centred. */
public class ZmUserShareView extends ZmBaseRenderView {
    public interface IOnClickListener {
        boolean onClick(float x, float y);

        boolean onDoubleClick(float x, float y);

        boolean onDoubleDragging(float x, float y, float preX, float preY);

        boolean onLongClick(float x, float y);
    }

    private IOnClickListener onClickListener;

    public ZmUserShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(IOnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    protected boolean onTap(float x, float y) {
        // With no listener the tap is reported as unhandled; otherwise it counts as handled
        // whatever onClick returns.
        if (onClickListener == null) {
            return false;
        }
        onClickListener.onClick(x, y);
        return true;
    }

    @Override
    protected boolean onDoubleTapAt(float x, float y) {
        return onClickListener != null && onClickListener.onDoubleClick(x, y);
    }

    @Override
    protected void onLongPressAt(float x, float y) {
        if (onClickListener != null) {
            onClickListener.onLongClick(x, y);
        }
    }

    @Override
    protected void onDoubleDrag(float x, float y, float preX, float preY) {
        if (onClickListener != null) {
            onClickListener.onDoubleDragging(x, y, preX, preY);
        }
    }

    private ShareSessionMgr shareObj() {
        return ConfInstanceManager.getInstance().getDefaultConfInst().getShareObj();
    }

    private float scale() {
        ShareSessionMgr share = shareObj();
        // A zero or negative share size gives scale 0, which transformTouchPoint treats as no
        // content.
        if (share.getShareDataWidth() <= 0 || share.getShareDataHeight() <= 0) {
            return 0;
        }
        // For example, an 800x600 view showing 1600x900 content gives min(0.5, 0.667) = 0.5, so
        // the content fits the width.
        return Math.min(getWidth() * 1f / share.getShareDataWidth(), getHeight() * 1f / share.getShareDataHeight());
    }

    /** The point of the shared content under a view point, or null when it is outside the content. */
    @Nullable
    public Point transformTouchPoint(Point touchPoint) {
        float scale = scale();
        if (scale <= 0 || getRenderUserId() == 0) {
            return null;
        }
        ShareSessionMgr share = shareObj();
        // With the example above the content is 800x450 on screen, so left is 0 and top is (600 -
        // 450) / 2 = 75.
        float left = (getWidth() - share.getShareDataWidth() * scale) / 2;
        float top = (getHeight() - share.getShareDataHeight() * scale) / 2;
        int x = (int) ((touchPoint.x - left) / scale);
        int y = (int) ((touchPoint.y - top) / scale);
        // Touches in the empty bands above, below or beside the content land outside it and give
        // null; a touch at view (400, 375) maps to content (800, 600).
        if (x < 0 || y < 0 || x >= share.getShareDataWidth() || y >= share.getShareDataHeight()) {
            return null;
        }
        return new Point(x, y);
    }

    /** True when the content overflows the view in the direction of the drag. */
    public boolean canScroll(float distanceX, float distanceY) {
        float scale = scale();
        ShareSessionMgr share = shareObj();
        return (distanceX != 0 && share.getShareDataWidth() * scale > getWidth())
                || (distanceY != 0 && share.getShareDataHeight() * scale > getHeight());
    }
}
