/*
 * Base for message rows: a subclass shows an MMMessageItem through setMessageItem and reports user
 * actions through the listeners stored here. Callers attach listeners with the setters, and the
 * fields are protected so the subclass can call them when its views are tapped. Three listeners
 * share the ThreadEventListener type and may be the same object.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.LinearLayout;

/** A message row: shows one item and reports taps on it. */
public abstract class AbsMessageView extends LinearLayout {
    /**
     * Each field holds whatever its setter last received, possibly null, so a subclass must check
     * before calling it.
     */
    protected OnClickMoreOptionsListener onClickMoreOptionsListener;
    protected OnClickStarListener onClickStarListener;
    protected MMThreadsRecyclerView.ThreadEventListener onClickMessageListener;
    protected MMThreadsRecyclerView.ThreadEventListener onClickStatusImageListener;
    protected MMThreadsRecyclerView.ThreadEventListener onShowContextMenuListener;

    public AbsMessageView(Context context) {
        super(context);
    }

    /**
     * Each subclass decides how the item's fields appear in the row.
     */
    public abstract void setMessageItem(MMMessageItem item);

    public void setOnClickMoreOptionsListener(OnClickMoreOptionsListener listener) {
        onClickMoreOptionsListener = listener;
    }

    public void setOnClickStarListener(OnClickStarListener listener) {
        onClickStarListener = listener;
    }

    public void setOnClickMessageListener(MMThreadsRecyclerView.ThreadEventListener listener) {
        onClickMessageListener = listener;
    }

    public void setOnClickStatusImageListener(MMThreadsRecyclerView.ThreadEventListener listener) {
        onClickStatusImageListener = listener;
    }

    public void setOnShowContextMenuListener(MMThreadsRecyclerView.ThreadEventListener listener) {
        onShowContextMenuListener = listener;
    }

    public interface OnClickMoreOptionsListener {
        void onClickMoreOptions(MMMessageItem item);
    }

    public interface OnClickStarListener {
        void onClickStar(MMMessageItem item);
    }
}
