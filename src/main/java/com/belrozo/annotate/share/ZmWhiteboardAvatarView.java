package com.belrozo.annotate.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import us.zoom.androidlib.utils.ZmUIUtils;

/** A row of round avatars showing each person's initial, and "+n" for those not drawn. */
public class ZmWhiteboardAvatarView extends LinearLayout {
    private static final int[] COLORS = {0xFF2D8CFF, 0xFF00A86B, 0xFFE8710A, 0xFF9C27B0};

    public ZmWhiteboardAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Draws one avatar per item (its text's first letter) and, when showMore and the list stands
     * for more people than it holds, a last circle counting the others.
     */
    public void showList(@NonNull List<?> list, int size, boolean showMore) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String name = String.valueOf(list.get(i)).trim();
            addCircle(name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(), COLORS[i % COLORS.length]);
        }
        if (showMore && size > list.size()) {
            addCircle("+" + (size - list.size()), Color.GRAY);
        }
    }

    private void addCircle(@NonNull String text, int color) {
        int px = ZmUIUtils.dip2px(getContext(), 28);
        TextView circle = new TextView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        circle.setBackground(background);
        circle.setGravity(Gravity.CENTER);
        circle.setTextColor(Color.WHITE);
        circle.setText(text);
        LayoutParams params = new LayoutParams(px, px);
        params.setMarginEnd(ZmUIUtils.dip2px(getContext(), 4));
        addView(circle, params);
    }
}
