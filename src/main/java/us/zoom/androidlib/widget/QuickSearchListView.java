package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A list with a quick-search index: while enabled, a scroll thumb jumps through the rows. */
public class QuickSearchListView extends FrameLayout {
    private final ListView listView;
    private boolean quickSearchEnabled = true;

    public QuickSearchListView(@NonNull Context context) {
        this(context, null);
    }

    public QuickSearchListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setFastScrollEnabled(true);
    }

    /**
     * The title of the rows under the category letter; null for the rows' own letter. Accepted
     * for the callers' form: this index shows no titles.
     */
    public void setCategoryTitle(char category, @Nullable String title) {
    }

    public void setAdapter(@Nullable ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @NonNull
    public ListView getListView() {
        return listView;
    }

    @Nullable
    public Object getItemAtPosition(int position) {
        return listView.getItemAtPosition(position);
    }

    public boolean isQuickSearchEnabled() {
        return quickSearchEnabled;
    }

    public void setQuickSearchEnabled(boolean enabled) {
        quickSearchEnabled = enabled;
        listView.setFastScrollEnabled(enabled);
    }

    /** Lays the list out again when its screen comes back. */
    public void onResume() {
        listView.requestLayout();
    }
}
