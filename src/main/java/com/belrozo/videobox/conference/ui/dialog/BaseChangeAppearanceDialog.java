/*
 * Shows an editable name tag with name, description and pronouns fields, prefills them from a
 * conference user's current tag, and sends the trimmed values as a branding appearance config.
 * onCreateDialog builds the views and registers this object as a text watcher on all three fields.
 * onResume then takes over the positive button and fills the fields from the user whose id is in
 * the arguments. submit reads the fields, dismisses the dialog and sends the config for that user.
 * okButton is only set in onResume, so the enabled-state logic has no effect before the dialog has
 * resumed once.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmSessionBrandingAppearanceConfig;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserNameTag;
import com.belrozo.videobox.conference.helper.ConfDialogHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public abstract class BaseChangeAppearanceDialog extends ZMDialogFragment implements TextWatcher, TextView.OnEditorActionListener {
    /**
     * Argument keys: onResume and submit read the user id as a long that defaults to 0, and submit
     * reads the template id as a string that defaults to empty.
     */
    protected static final String KEY_USER_ID = "userId";

    protected static final String KEY_TEMPLATE_ID = "templateid";

    protected static final String KEY_TYPE = "type";

    /**
     * Passed unchanged as the valid-fields value of every config that submit sends.
     */
    protected static final int FLAG_VALID_FIELDS = 1;

    /**
     * Set in onCreateDialog and null before it; isNameValid and submit dereference nameEdit, so
     * they only work once the dialog has been created.
     */
    private EditText nameEdit = null;
    private EditText descEdit = null;
    private EditText pronounsEdit = null;

    /**
     * Taken from the shown dialog in onResume, because the positive button can only be fetched
     * once the dialog exists.
     */
    private Button okButton = null;

    /**
     * Enables OK only while the trimmed name is non-empty; before onResume assigns the button this
     * does nothing.
     */
    private void updateOkButtonState() {
        if (okButton != null) {
            okButton.setEnabled(isNameValid());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for edits in any of the three fields and also for each setText in onResume, so the
     * button follows the prefilled name as well as typing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateOkButtonState();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getLifecycleActivity());
        // Inflated without a parent because the alert dialog attaches the view itself through
        // setView.
        View content = layoutInflater.inflate(R.layout.zm_change_plist_appearance, null, false);
        nameEdit = content.findViewById(R.id.editName);
        descEdit = content.findViewById(R.id.editDescription);
        pronounsEdit = content.findViewById(R.id.editPronouns);
        nameEdit.addTextChangedListener(this);
        descEdit.addTextChangedListener(this);
        pronounsEdit.addTextChangedListener(this);

        // The positive listener is empty on purpose here: onResume replaces the button's own click
        // listener, so the real handler does not go through the alert's default dismiss-on-click
        // path.
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(getLifecycleActivity())
                .setView(content)
                .setNegativeButton(R.string.zm_btn_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        // Touches outside the dialog do not cancel it, so an edit is only dropped through Cancel
        // or the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The keyboard is closed only when the host is a ZMActivity; other hosts keep whatever
        // keyboard state they had.
        if (getLifecycleActivity() instanceof ZMActivity) {
            ZmKeyboardUtils.closeSoftKeyboardInActivity((ZMActivity) getLifecycleActivity());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is consumed and submits; every other action returns false so the text
        // view falls back to its default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                submit();
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZMAlertDialog dialog = (ZMAlertDialog) getDialog();
        okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (okButton != null) {
            // Replacing the button's listener means a click no longer dismisses the dialog by
            // itself; submit does the dismissing, and an invalid name leaves the dialog open.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNameValid()) {
                        return;
                    }

                    submit();
                }
            });
        }

        // Syncs the button to the current text before the fields are refilled; the setText calls
        // below trigger the watcher again.
        updateOkButtonState();

        Bundle arg = getArguments();
        if (arg == null) {
            return;
        }

        // A missing id becomes 0, which is looked up like any other id.
        long userId = arg.getLong(KEY_USER_ID, 0);

        CmmUser user = ConfInstanceManager.getInstance().getDefaultConfStatus().getUserById(userId);
        if (user == null) {
            ZMLog.e("ChangePlistAppearanceDialog", "onResume -> CmmUser is null ");
            return;
        }
        CmmUserNameTag tag = user.getUserNameTag();
        String name = tag.getName();
        String desc = tag.getDesc();
        String pronouns = tag.getPronouns();
        // Null or empty tag parts become "". This runs on every resume, so anything typed before a
        // pause is replaced by the stored tag.
        nameEdit.setText(ZmStringUtils.isEmptyOrNull(name) ? "" : name);
        descEdit.setText(ZmStringUtils.isEmptyOrNull(desc) ? "" : desc);
        pronounsEdit.setText(ZmStringUtils.isEmptyOrNull(pronouns) ? "" : pronouns);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * The trimmed text is checked, the same text that reaches the config, so a name of only spaces
     * does not pass.
     */
    private boolean isNameValid() {

        String name = nameEdit.getText().toString().trim();
        return !ZmStringUtils.isEmptyOrNull(name);
    }

    private void submit() {

        // Hides the keyboard, using the OK button's window, before the dialog goes away.
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), okButton);

        // The values are captured before the dismiss below. They are trimmed, so "  Ann " is sent
        // as "Ann".
        String name = nameEdit.getText().toString().trim();
        String desc = descEdit.getText().toString().trim();
        String pronouns = pronounsEdit.getText().toString().trim();

        // Uses the state-loss variant so the dismiss can still go through if the fragment's state
        // has already been saved.
        dismissAllowingStateLoss();

        Bundle arg = getArguments();
        if (arg == null) {
            return;
        }

        String nametagId = arg.getString(KEY_TEMPLATE_ID, "");
        long userId = arg.getLong(KEY_USER_ID, 0);

        IDefaultConfInst confInst = ConfInstanceManager.getInstance().getDefaultConfInst();

        CmmUser user = ConfInstanceManager.getInstance().getDefaultConfStatus().getUserById(userId);
        // The dialog is already gone at this point, so with no user or an empty GUID the edit is
        // dropped and only a log line remains.
        if (user == null || ZmStringUtils.isEmptyOrNull(user.getUserGUID())) {
            ZMLog.e("ChangePlistAppearanceDialog", "onClickBtnOK -> CmmUser or UserGUID is null ");
            return;
        }

        CmmSessionBrandingAppearanceConfig config = new CmmSessionBrandingAppearanceConfig();
        config.setUserGuid(user.getUserGUID());
        config.setValidFields(FLAG_VALID_FIELDS);
        config.setNametagId(nametagId);
        config.setName(name);
        config.setDesc(desc);
        config.setPronouns(pronouns);
        confInst.setSessionBrandingAppearance(config);
    }

    /**
     * Shows or hides a WaitingDialog stored under its class-name tag; hiding finds it by that same
     * tag. Without a fragment manager it does nothing.
     */
    private void showWaiting(boolean on) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (on) {
            WaitingDialog.newInstance(R.string.zm_msg_waiting).show(
                    getFragmentManager(), WaitingDialog.class.getName());
        } else {
            WaitingDialog waitingDlg = (WaitingDialog) fm.findFragmentByTag(WaitingDialog.class.getName());
            if (waitingDlg != null) {
                waitingDlg.dismiss();
            }
        }
    }

    /**
     * For subclasses: hides the waiting dialog, dismisses this one, then reports the result
     * through the activity's fragment manager rather than this fragment's.
     */
    protected void dismissWithResult(boolean result) {
        showWaiting(false);
        dismiss();

        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) return;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ConfDialogHelper.showResult(fragmentManager, result);
    }
}
