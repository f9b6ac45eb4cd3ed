package us.zoom.androidlib.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ZmPermissionUtils {
    /**
     * True when the app holds the permission; otherwise asks for it, the answer coming to the
     * fragment's onRequestPermissionsResult, and returns false. Shared storage needs no write
     * permission from Android 11 on, which never grants it: it counts as held there.
     */
    public static boolean checkAndRequestPermission(@NonNull Fragment fragment, @NonNull String permission,
                                                    int requestCode) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
