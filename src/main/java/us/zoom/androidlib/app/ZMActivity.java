package us.zoom.androidlib.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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

    /**
     * A screen that the activity started on behalf of a fragment it shows answers here; the
     * answer is handed on to those fragments. Fragments' own requests (codes from 0x10000 up)
     * reach them through the result registry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < 0x10000) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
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
