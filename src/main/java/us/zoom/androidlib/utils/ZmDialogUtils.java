package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.WaitingDialog;

public class ZmDialogUtils {
    /** Shows a waiting dialog with the message under the tag, unless one is there. */
    public static void showWaitingDialog(@Nullable FragmentManager fm, int messageId, String tag) {
        if (fm == null || fm.findFragmentByTag(tag) != null) {
            return;
        }
        WaitingDialog.newInstance(messageId).showNow(fm, tag);
    }

    public static void dismissWaitingDialog(@Nullable FragmentManager fm, String tag) {
        ZMDialogFragment.dismiss(fm, tag);
    }
}
