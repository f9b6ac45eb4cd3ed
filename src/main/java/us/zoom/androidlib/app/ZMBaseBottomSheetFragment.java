package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A sheet that rises from the bottom of the screen; subclasses give its content. */
public abstract class ZMBaseBottomSheetFragment extends ZMDialogFragment {
    protected abstract View onGetContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onGetContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Closes the sheet; also while the host is stopping, when its state may already be saved. */
    @Override
    public void dismiss() {
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }
}
