package com.belrozo.annotate.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.function.Supplier;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * A choice the share panel asks for: a single-choice list that may await the engine's answer and
 * hands the panel its result under {@link ZmWhiteboardShareDialog#REQUEST_KEY_SHARE_WB}.
 */
abstract class ZmWhiteboardShareSubDialog extends ZMDialogFragment {
    /** The request whose answer is awaited; -1 when none is. */
    protected int pendingRequestId = -1;

    /** Shows a new dialog with the arguments under the tag, unless one is shown there already. */
    static void show(@NonNull FragmentManager fm, @NonNull String tag, @NonNull Bundle args,
            @NonNull Supplier<? extends ZMDialogFragment> dialogs) {
        if (shouldShow(fm, tag, args)) {
            ZMDialogFragment dialog = dialogs.get();
            dialog.setArguments(args);
            dialog.show(fm, tag);
        }
    }

    /** The rows, with the row at checked chosen (none when -1), and a cancel button. */
    @NonNull
    protected AlertDialog.Builder choices(@NonNull String[] items, int checked,
            @NonNull DialogInterface.OnClickListener onPick) {
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(items, checked, onPick)
                .setNegativeButton(R.string.zm_btn_cancel, null);
    }

    /** The roles' names, the given role chosen, then the further rows. */
    @NonNull
    protected AlertDialog.Builder roleChoices(@NonNull int[] roles, int role,
            @NonNull DialogInterface.OnClickListener onPick, @NonNull String... moreRows) {
        String[] items = new String[roles.length + moreRows.length];
        int checked = -1;
        for (int i = 0; i < roles.length; i++) {
            items[i] = ZmWhiteboardShareHelper.getUserRoleString(requireContext(), roles[i]);
            if (roles[i] == role) {
                checked = i;
            }
        }
        System.arraycopy(moreRows, 0, items, roles.length, moreRows.length);
        return choices(items, checked, onPick);
    }

    /**
     * True when this is the awaited answer and it succeeded. An awaited failure is shown and the
     * dialog stays open for another try.
     */
    protected boolean isAwaitedSuccess(int requestID, int rspCode) {
        if (requestID != pendingRequestId) {
            return false;
        }
        pendingRequestId = -1;
        if (rspCode != 0) {
            ZMToast.show(requireContext(), R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /** Hands the share panel the result under the code, then closes. */
    protected void finishWith(int requestCode, @NonNull Bundle result) {
        result.putInt(ZmWhiteboardShareDialog.REQUEST_CODE_FOR_RESULT, requestCode);
        getParentFragmentManager().setFragmentResult(ZmWhiteboardShareDialog.REQUEST_KEY_SHARE_WB, result);
        dismiss();
    }
}
