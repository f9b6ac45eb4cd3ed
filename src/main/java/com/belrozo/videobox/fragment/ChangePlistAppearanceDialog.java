/*
 * Opens the shared change-appearance dialog for one session and template, passing them as bundle
 * arguments. While the dialog is resumed, it listens for the appearance-info set-result UI
 * command. It registers in onResume and unregisters in onPause.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.ConfUiHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.dialog.BaseChangeAppearanceDialog;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.UICommand;
import us.zoom.proguard.UiCommandRegistry;

public class ChangePlistAppearanceDialog extends BaseChangeAppearanceDialog {
    private static final String TAG = "ChangePlistAppearanceDialog";
    private AppearanceHandler handler;
    /**
     * Static and shared by all instances; it holds the single command type this dialog subscribes
     * to.
     */
    private static final HashSet<ZmConfUICmdType> uiCmdTypes = new HashSet<>();

    static {
        uiCmdTypes.add(ZmConfUICmdType.ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT);

    }




    public static void showChangeAppearanceDialog(FragmentManager fm,long sessionId, String templateId) {
        if (fm == null) {
            return;
        }

        ChangePlistAppearanceDialog dialog = new ChangePlistAppearanceDialog();
        Bundle args = new Bundle();
        // The session id goes under the "userId" key, with the template id and a fixed type of 1,
        // for the base dialog to read.
        args.putLong("userId", sessionId);
        args.putString("templateid", templateId);
        args.putInt("type", 1);
        dialog.setArguments(args);
        dialog.show(fm, "ChangePlistAppearanceDialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so commands arrive only
        // while the dialog is in the foreground.
        if (handler != null) {
            UiCommandRegistry.removeUICommandListener(this, ZmUISessionType.Dialog, handler, uiCmdTypes, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One handler is kept across pause and resume and is retargeted to this instance instead
        // of being rebuilt.
        if (handler == null) {
            handler = new AppearanceHandler(this);
        } else {
            handler.setTarget(this);
        }
        if (handler != null) {
            UiCommandRegistry.addUICommandListener(this, ZmUISessionType.Dialog, handler, uiCmdTypes);
        }

    }

    /**
     * Reaches the dialog only through mRef; every path of handleUICommand returns false.
     */
    private static class AppearanceHandler extends ConfUiHandler<ChangePlistAppearanceDialog> {
        public AppearanceHandler(ChangePlistAppearanceDialog target) {
            super(target);
        }

        @Override
        public <T> boolean handleUICommand(UICommand<T> cmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
            // A command arriving after the dialog is gone is ignored.
            ChangePlistAppearanceDialog dialog = mRef != null ? mRef.get() : null;
            if (dialog == null) {
                return false;
            }

            cmd.getCommandInfo().getType();
            cmd.getData();
            return false;
        }
    }
}
