/*
 * Explains that a permission was refused and offers the app's system details page. show puts the
 * permission name into the arguments of a RationaleFragment and shows it under the outer class
 * name as tag. The fragment reads the name back when it builds the dialog, so the text is rebuilt
 * from the arguments whenever the fragment is recreated. Cancel only closes the dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** Tells that a permission was refused for good and leads to the app's settings. */
public class PermissionRationaleDialog {
    private static final String ARG_PERMISSION = "permission";

    public static void show(FragmentManager fm, String permission) {
        RationaleFragment dialog = new RationaleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PERMISSION, permission);
        dialog.setArguments(args);
        dialog.show(fm, PermissionRationaleDialog.class.getName());
    }

    public static class RationaleFragment extends ZMDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The permission string fills the message format. The settings intent targets this
            // app's own package through a package URI built with Uri.fromParts.
            return new ZMAlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.zm_msg_permission_rationale,
                            requireArguments().getString(ARG_PERMISSION)))
                    .setPositiveButton(R.string.zm_btn_settings, (d, which) -> startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", requireContext().getPackageName(), null))))
                    .setNegativeButton(R.string.zm_btn_cancel, null)
                    .create();
        }
    }
}
