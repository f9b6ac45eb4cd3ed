/*
 * A bottom-sheet dialog that asks for a screen name and email to register for a webinar and passes
 * them to MeetingCommandUtils.handleWebinarRegister. The back key and outside taps do not cancel
 * it. The close button cancels it explicitly, and onCancel then reports null values with the
 * cancel flag set to true. Clicking the question panel or the back button swaps the form with a
 * legal-notice panel, and moves accessibility focus when spoken feedback is on. Continue is
 * enabled only while the name is non-blank and the email passes isValidEmailAddress; this is
 * rechecked on each text change and on resume.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMHtmlUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZmLegelNoticeQuestionPanel;
import us.zoom.proguard.UrlOpener;
import us.zoom.videomeetings.R;

public class WebinarRegisterDialog extends ZMDialogFragment implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener {

    /**
     * Fragment tag used both by shouldShow in show and when adding the dialog.
     */
    public static final String TAG = "WebinarRegisterDialog";

    /**
     * Argument keys for the prefilled screen name and email.
     */
    private static final String screenNameKey = "screenName";
    private static final String emailKey = "email";

    /**
     * Null until onCreateView, and every use checks for null.
     */
    private EditText screenNameInput = null;
    private EditText emailInput = null;
    private Button continueButton = null;

    /**
     * Swapped with legalNoticePanel on click, so that one is VISIBLE while the other is INVISIBLE.
     */
    private View registerInfoPanel;
    private View legalNoticePanel;

    private ZmLegelNoticeQuestionPanel legalQuestionPanel;

    private View legalNoticeTitle;

    private TextView legalNoticeText;

    private View closeButton;

    private View backButton;

    /**
     * Disables the back-key and outside-tap cancel; the close button's explicit cancel() still
     * reaches onCancel.
     */
    public WebinarRegisterDialog() {
        setCancelable(false);
    }

    /**
     * The handler of clicking event of button 'Continue'
     */
    private void submitRegistration() {

        // hide the keyboard
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), continueButton);
        if (emailInput == null || screenNameInput == null) {
            return;
        }

        // Values are trimmed, so a name of only spaces counts as empty. Focus goes to the first
        // empty field, checking name before email. Only emptiness is checked here; the email
        // format check is in isInputValid.
        String email = emailInput.getText().toString().trim();
        String screenName = screenNameInput.getText().toString().trim();
        if (screenName.length() == 0) {
            screenNameInput.requestFocus();
            return;
        }

        if (email.length() == 0) {
            emailInput.requestFocus();
            return;
        }

        // The dialog closes before the registration is passed on. dismissAllowingStateLoss doesn't
        // throw if the state has already been saved.
        dismissAllowingStateLoss();

        // Nothing is sent once the dialog no longer has an activity.
        if (getLifecycleActivity() == null) {
            return;
        }

        MeetingCommandUtils.handleWebinarRegister(screenName, email, false);
    }

    /**
     * check the validation of input. If it's validate, the button 'Continue' will be enabled
     */
    private void updateContinueButton() {
        if (continueButton != null) {
            continueButton.setEnabled(isInputValid());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateContinueButton();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The keyboard is hidden first. The cancellation is then reported with a null name, a null
        // email and the flag true, unless there is no activity.
        ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), continueButton);
        if (getLifecycleActivity() == null) {
            return;
        }

        MeetingCommandUtils.handleWebinarRegister(null, null, true);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields assigned in onCreateView.
        if (v == closeButton) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.cancel();
            }
        } else if (v == legalQuestionPanel) {
            if (legalNoticePanel != null) {
                legalNoticePanel.setVisibility(View.VISIBLE);
            }
            if (legalNoticeTitle != null && ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
                ZmAccessibilityUtils.sendAccessibilityFocusEvent(legalNoticeTitle);
            }

            if (registerInfoPanel != null) {
                registerInfoPanel.setVisibility(View.INVISIBLE);
            }

        } else if (v == backButton) {
            if (legalNoticePanel != null) {
                legalNoticePanel.setVisibility(View.INVISIBLE);
            }

            if (registerInfoPanel != null) {
                registerInfoPanel.setVisibility(View.VISIBLE);
            }

            if (legalQuestionPanel != null && ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
                ZmAccessibilityUtils.sendAccessibilityFocusEvent(legalQuestionPanel);
            }

        } else if (v == continueButton) {
            // The click is guarded by the same check that sets the button's enabled state.
            if (!isInputValid()) {
                return;
            }
            this.submitRegistration();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the ZMBottomDialogStyle theme to the dialog window.
        setStyle(STYLE_NORMAL, R.style.ZMBottomDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_webinar_register, container, false);

        screenNameInput = root.findViewById(R.id.edtScreenName);
        emailInput = root.findViewById(R.id.edtEmail);

        if (emailInput != null) {
            // The Go key on the email field submits through onEditorAction.
            emailInput.setImeOptions(EditorInfo.IME_ACTION_GO);

            emailInput.setOnEditorActionListener(this);
            emailInput.addTextChangedListener(this);
        }
        if (screenNameInput != null) {
            screenNameInput.addTextChangedListener(this);
        }

        String screenName = null;
        String email = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            screenName = arguments.getString(screenNameKey);
            email = arguments.getString(emailKey);
        }

        // Arguments prefill the fields only on first creation; after a restore, the restored field
        // text is left in place.
        if (savedInstanceState == null) {
            if (screenName != null && screenNameInput != null) {
                screenNameInput.setText(screenName);
            }
            if (email != null && emailInput != null) {
                emailInput.setText(email);
            }
        }

        closeButton = root.findViewById(R.id.btnClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        backButton = root.findViewById(R.id.btnBack);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        continueButton = root.findViewById(R.id.btnContinue);
        if (continueButton != null) {
            continueButton.setOnClickListener(this);
        }

        legalNoticePanel = root.findViewById(R.id.panelLegelNotice);
        registerInfoPanel = root.findViewById(R.id.panelRegisterInfo);

        legalNoticeTitle = root.findViewById(R.id.txtLegalNoticeTitle);
        if (legalNoticeTitle != null) {
            // When the title's top or bottom changes and spoken feedback is on, focus is sent to
            // the title again, so the screen reader lands on it after the panel is laid out.
            legalNoticeTitle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                        int oldBottom) {
                    ZMLog.d(TAG, "onLayoutChange() called with: "
                            + "v = [" + v + "], "
                            + "left = [" + left + "], "
                            + "top = [" + top + "], "
                            + "right = [" + right + "], "
                            + "bottom = [" + bottom + "], "
                            + "oldLeft = [" + oldLeft + "], "
                            + "oldTop = [" + oldTop + "], "
                            + "oldRight = [" + oldRight + "], "
                            + "oldBottom = [" + oldBottom + "]");
                    if (top != oldTop || bottom != oldBottom) {
                        if (legalNoticeTitle != null && ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
                            ZmAccessibilityUtils.sendAccessibilityFocusEvent(legalNoticeTitle);
                        }
                    }
                }
            });
        }

        legalQuestionPanel = root.findViewById(R.id.panelLegelNoticeQuesion);
        if (legalQuestionPanel != null) {
            legalQuestionPanel.refreshUI(R.string.zm_msg_need_register_legal_question_267766);
            legalQuestionPanel.setOnClickListener(this);
        }

        legalNoticeText = root.findViewById(R.id.txtLegalNotice);
        if (legalNoticeText != null) {
            IDefaultConfContext context = ConfInstanceManager.getInstance().getDefaultConfContext();
            // The owner, terms and privacy links fill the notice string's three format arguments
            // in that order; they stay empty strings when there is no conference context.
            String registerOwnerLink = "";
            String registerTerms = "";
            String registerPrivacyPolicy = "";
            if (context != null) {
                registerOwnerLink = context.getRegisterAccountOwnerLink();
                registerTerms = context.getRegisterTermsLink();
                registerPrivacyPolicy = context.getRegisterPrivacyPolicyLink();
            }

            String legalNoticeHtml = getString(R.string.zm_msg_need_register_legal_notice_2_267766, registerOwnerLink, registerTerms,
                    registerPrivacyPolicy);

            // LinkMovementMethod makes the link spans in the converted HTML respond to taps.
            legalNoticeText.setMovementMethod(LinkMovementMethod.getInstance());

            // Each link tap hides the keyboard for the dialog's focused view, then opens the link
            // through UrlOpener with its text and title.
            CharSequence content = ZMHtmlUtil.fromHtml(this.getContext(), legalNoticeHtml, new ZMHtmlUtil.OnURLSpanClickListener() {
                @Override
                public void onClick(View view, String linkText, String title) {
                    Dialog dialog = WebinarRegisterDialog.this.getDialog();
                    if (dialog != null) {
                        View current = dialog.getCurrentFocus();
                        ZmKeyboardUtils.closeSoftKeyboard(WebinarRegisterDialog.this.getLifecycleActivity(), current);
                    }
                    UrlOpener.openUrl(WebinarRegisterDialog.this, linkText, title);
                }

            }, true);

            legalNoticeText.setText(content);
        }

        return root;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Go submits without the isInputValid check that guards Continue; submitRegistration still
        // refuses empty fields.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitRegistration();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the button in line with whatever text the fields hold on resume, including
        // prefilled or restored text.
        updateContinueButton();
    }

    @Override
    public void onStart() {
        super.onStart();

        Context context = getContext();
        if (context == null) {
            return;
        }

        // The window adjustment flag is true only in landscape when not in multi-window mode.
        ZmUIUtils.adjustWindow(getDialog(), !ZmUIUtils.isPortraitMode(context) && !ZmUIUtils.isInMultiWindowMode(context));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The arguments are built first because shouldShow receives them along with the tag; when it
     * returns false, nothing is shown.
     */
    public static void show(FragmentManager fragmentManager, String screenName, String email) {
        ZMDialogFragment dialog = new WebinarRegisterDialog();
        Bundle args = new Bundle();
        args.putString(screenNameKey, screenName);
        args.putString(emailKey, email);
        if (!shouldShow(fragmentManager, TAG, args)) {
            return;
        }
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * Requires a non-blank trimmed name and an email that passes isValidEmailAddress, and is false
     * while either field is missing. Example: a name of "   " trims to "" and gives false whatever
     * the email is.
     */
    private boolean isInputValid() {
        if (this.emailInput != null && this.screenNameInput != null) {
            String email = emailInput.getText().toString().trim();
            String screenName = screenNameInput.getText().toString().trim();
            return !ZmStringUtils.isEmptyOrNull(screenName) && ZmStringUtils.isValidEmailAddress(email);
        }
        return false;
    }
}
