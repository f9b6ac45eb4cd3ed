/*
 * Subclasses RecyclerView with only the code constructor and the XML-inflation constructor, each
 * passing straight to the platform, and adds no behavior of its own.
 */
package us.zoom.androidlib.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The app's RecyclerView. */
public class ZMRecyclerView extends RecyclerView {
    public ZMRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ZMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
