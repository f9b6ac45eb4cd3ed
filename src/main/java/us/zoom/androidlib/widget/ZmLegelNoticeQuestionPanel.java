package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** A tappable row that asks whether the user wants to read a legal notice. */
public class ZmLegelNoticeQuestionPanel extends AppCompatTextView {
    public ZmLegelNoticeQuestionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the question. */
    public void refreshUI(int questionRes) {
        setText(questionRes);
    }
}
