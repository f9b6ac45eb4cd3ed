package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.PinHistoryFragment;
import com.belrozo.videobox.view.IMAddrBookItem;

/** Opens screens as dialogs over the current one, as tablets show them. */
public class FragmentOpener {
    /** The request code is accepted for the callers' form; this dialog sends no result. */
    public static void showPinHistory(FragmentManager fm, String sessionId, boolean isGroup,
                                      IMAddrBookItem contact, int requestCode) {
        Bundle args = new Bundle();
        args.putString(PinHistoryFragment.SESSION_KEY, sessionId);
        if (isGroup) {
            args.putString(PinHistoryFragment.GROUP_ID_KEY, sessionId);
            args.putBoolean(PinHistoryFragment.IS_GROUP_KEY, true);
        } else {
            args.putSerializable(PinHistoryFragment.CONTACT_KEY, contact);
            args.putString(PinHistoryFragment.BUDDY_ID_KEY, sessionId);
        }
        PinHistoryFragment fragment = new PinHistoryFragment();
        fragment.setArguments(args);
        fragment.show(fm, PinHistoryFragment.class.getName());
    }
}
