package us.zoom.androidlib.app;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen of the app. Keeps the in-process stack of its activities, 0 at the bottom:
 * an activity joins it when created and leaves it when destroyed.
 */
public class ZMActivity extends AppCompatActivity {
    private static final List<ZMActivity> inProcessActivities = new ArrayList<>();

    private boolean isActive = false;

    public static int getInProcessActivityCountInStack() {
        return inProcessActivities.size();
    }

    @Nullable
    public static ZMActivity getInProcessActivityInStackAt(int index) {
        if (index < 0 || index >= inProcessActivities.size()) {
            return null;
        }
        return inProcessActivities.get(index);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inProcessActivities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inProcessActivities.remove(this);
        super.onDestroy();
    }

    /** True while the activity is resumed. */
    public boolean isActive() {
        return isActive;
    }
}
