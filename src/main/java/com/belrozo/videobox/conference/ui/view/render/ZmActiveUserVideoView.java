/*
 * A render view for the active user that passes taps to an optional coordinate listener.
 */
package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;

/** Shows the meeting's active video user. */
public class ZmActiveUserVideoView extends ZmBaseRenderView {
    public interface IOnClickListener {
        boolean onClick(float x, float y);
    }

    private IOnClickListener onClickListener;

    public ZmActiveUserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(IOnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    protected boolean onTap(float x, float y) {
        // With no listener, or one that returns false, the base turns the tap into a plain click.
        return onClickListener != null && onClickListener.onClick(x, y);
    }
}
