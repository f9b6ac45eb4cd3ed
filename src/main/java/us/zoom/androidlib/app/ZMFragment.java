/*
 * Fragment base for the app's screens that reports its host activity through getLifecycleActivity,
 * which is null while the fragment is detached.
 */
package us.zoom.androidlib.app;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.data.IUIElement;

/** Base of the app's plain fragments. */
public class ZMFragment extends Fragment implements IUIElement {
    @Nullable
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
