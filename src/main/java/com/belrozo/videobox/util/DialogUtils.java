package com.belrozo.videobox.util;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    /** An empty dialog, as wide as the given share of the screen once shown; the caller sets its view. */
    @NonNull
    public static AlertDialog createDialog(@NonNull Context context, float widthRatio) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setOnShowListener(d -> {
            Window window = dialog.getWindow();
            if (window != null) {
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        return dialog;
    }
}
