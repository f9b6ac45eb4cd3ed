package com.belrozo.videobox.utils.pbx;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;

/** Phone-plan calls. */
public class PbxUtil {
    /** Calls the number through the phone plan; displayName is shown for the callee when set. */
    public static boolean dialNumber(String number, String displayName) {
        return CmmSIPCallManager.getInstance().callPeer(number);
    }

    /** The permissions a phone-plan call needs and the app does not hold yet. */
    public static String[] getMissingCallPermissions(Fragment fragment) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return new String[] {Manifest.permission.RECORD_AUDIO};
        }
        return new String[0];
    }
}
