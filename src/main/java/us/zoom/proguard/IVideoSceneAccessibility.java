package us.zoom.proguard;

import android.graphics.Rect;

/** What a scene tells accessibility services about its units. */
public interface IVideoSceneAccessibility {
    CharSequence getAccessibilityDescription(int position);

    Rect getAccessibilityRect(int position);

    int getAccessibilityIndexAt(float x, float y);
}
