/*
 * A full-screen single sign-on screen that takes either a company domain prefix, joined to the
 * active workspace's postfix, or an email address, and passes it to the login model. show() adds
 * it over the activity content. Its flag picks plain sign-in or adding a new vanity URL. In add
 * mode, Continue asks PTApp to check the URL. The answer comes back through onCheckyVanityUrl,
 * which registers the URL, switches workspace and logs in. The mode field decides which input is
 * visible, what gates Continue and what Back does. Mode and the flag survive recreation through
 * the saved state.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.login.LoginDialogs;
import com.belrozo.videobox.login.LoginNavigator;
import com.belrozo.videobox.login.model.LoginModel;
import com.belrozo.videobox.login.model.LoginModelImpl;
import com.belrozo.videobox.login.model.LoginModelManager;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUI;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.utils.ZmDialogUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.proguard.SsoLoginConfig;
import us.zoom.videomeetings.R;

public class SsoLoginFragment extends ZMFragment implements View.OnClickListener, PTUI.ICheckVanityUrlListener {
  public static final String TAG = "MMSSOLoginFragment";
  /**
   * Saved-state key for mode, written in onSaveInstanceState and read in restoreState.
   */
  private static final String KEY_UI_MODE = "uiMode";
  /**
   * Used both as the argument key set by show() and as a saved-state key.
   */
  private static final String KEY_ADD_VANITY_URL = "isAddVanityURL";
  /**
   * Values of mode; continueLogin, handleBackPressed, showLoginError and initViews compare mode
   * against these two constants.
   */
  private static final int MODE_DOMAIN = 1;
  private static final int MODE_EMAIL = 2;
  private TextView titleText;
  private TextView ssoDomainText;
  private TextView domainErrorText;
  private TextView emailErrorText;
  private Button unknownDomainButton;
  private Button continueButton;
  private View domainInputLayout;
  private View emailInputLayout;
  private EditText domainEdit;
  private EditText emailEdit;
  private View ssoDomainLayout;
  private View backButton;
  private View downArrowImage;
  private View domainNormalLine;
  private View domainErrorLine;
  private View domainNormalText;
  private View emailNormalText;
  /**
   * Set by continueLogin just before the check request and read back in onCheckyVanityUrl, so the
   * callback acts on the most recently requested URL.
   */
  private String vanityUrl;
  private int mode = MODE_DOMAIN;
  /**
   * restoreState sets this first, but initViews then overwrites it from the arguments whenever
   * arguments exist.
   */
  private boolean isAddVanityUrl = false;

  @Override
  public void onClick(View view) {
    if (view == null) {
      return;
    }
    // Views with any other id are ignored.
    int viewId = view.getId();
    if (viewId == R.id.btnUnknowCompanyDomain) {
      toggleLoginMode();
    } else if (viewId == R.id.btnContinue) {
      continueLogin();
    } else if (viewId == R.id.llSsoDomain) {
      onSsoDomainClick();
    } else if (viewId == R.id.btnBack) {
      handleBackPressed();
    }
  }

  /**
   * Shared by the domain and email fields, so the keyboard's action key behaves like Continue in
   * either mode.
   */
  private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Any IME action submits while the continue button is enabled. Returning true consumes the
      // event.
      ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), v);
      if (continueButton.isEnabled()) {
        continueLogin();
      }
      return true;
    }
  };

  /**
   * The network check comes first; with no data network it shows an error dialog and returns
   * before closing the keyboard or reading any input.
   */
  private void continueLogin() {

    String networkErrorMsg = null;

    if (!ZmNetworkUtils.hasDataNetwork(VideoBoxApplication.getInstance())) {
      networkErrorMsg = getResources().getString(R.string.zm_alert_network_disconnected);
      if (getLifecycleActivity() == null) {
        return;
      }
      // A host that is not a ZMActivity is reported through throwRuntimeException; the return
      // covers the case where that call comes back.
      if (!(getLifecycleActivity() instanceof ZMActivity)) {
        ZmExceptionDumpUtils.throwRuntimeException(
            new ClassCastException("MMSSOLoginFragment-> onBtnContinueClick: " + getLifecycleActivity()));
        return;
      }
      ZMActivity zmActivity = (ZMActivity)getLifecycleActivity();
      if (zmActivity != null) {
        LoginDialogs.showErrorDialog(zmActivity, networkErrorMsg);
      }
      return;
    }

    // The keyboard is closed via domainEdit even in email mode.
    ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), domainEdit);

    if (mode == MODE_DOMAIN) {

      String urlPrefix = domainEdit.getText().toString().trim().toLowerCase(Locale.ROOT);
      String urlPostfix = ssoDomainText.getText().toString().trim().toLowerCase(Locale.ROOT);

      if (isAddVanityUrl) {
        vanityUrl = urlPrefix + urlPostfix;
        // The waiting dialog's tag, TAG + "waiting", is the same one dismissed in
        // onCheckyVanityUrl and onDestroyView.
        ZmDialogUtils.showWaitingDialog(getFragmentManager(),
            R.string.zm_msg_connecting, TAG + "waiting");
        PTApp.getInstance().checkVanityUrl(vanityUrl);
      } else {
        String url = "https://" + urlPrefix + urlPostfix;
        // With no login model nothing happens and no error is shown.
        LoginModel loginModel = LoginModelManager.getInstance().getLoginModel();
        if (loginModel != null) {
          ((LoginModelImpl)loginModel).loginWithUrl(url);
        }
      }
    } else if (mode == MODE_EMAIL) {
      String email = emailEdit.getText().toString();
      // An invalid address is silently ignored; the email watcher normally keeps Continue disabled
      // in that case.
      if (ZmStringUtils.isValidEmailAddress(email)) {
        LoginModel loginModel = LoginModelManager.getInstance().getLoginModel();
        if (loginModel != null) {
          loginModel.loginWithEmail(email);
        }
      }
    }

  }

  /**
   * Opens the workspace picker only when PTApp allows workspace switching, the same check that
   * shows the down arrow in initViews.
   */
  private void onSsoDomainClick() {
    if (getLifecycleActivity() == null) {
      return;
    }
    if (!(getLifecycleActivity() instanceof ZMActivity)) {
      ZmExceptionDumpUtils.throwRuntimeException(
          new ClassCastException("MMSSOLoginFragment-> onBtnSsoDomain: " + getLifecycleActivity()));
      return;
    }
    ZMActivity zmActivity = (ZMActivity)getLifecycleActivity();
    if (!PTApp.getInstance().enableWorkspaceSwitch(false)) {
      return;
    }
    LoginNavigator.show(zmActivity.getSupportFragmentManager(), false);
  }

  private void toggleLoginMode() {
    // When the domain is locked the screen stays in domain mode and the button does nothing.
    if (SsoLoginConfig.isDomainLocked()) {
      return;
    }
    if (mode == MODE_DOMAIN) {
      mode = MODE_EMAIL;
      unknownDomainButton.setText(R.string.zm_sso_signin_email_hint_216537);
      domainInputLayout.setVisibility(View.GONE);
      emailInputLayout.setVisibility(View.VISIBLE);
      emailEdit.requestFocus();
      ZmKeyboardUtils.openSoftKeyboard(getLifecycleActivity(), emailEdit);
      // Continue is re-evaluated against the newly visible field, so an enabled state from the
      // other field does not carry over.
      continueButton.setEnabled(ZmStringUtils.isValidEmailAddress(emailEdit.getText().toString()));
    } else {
      mode = MODE_DOMAIN;
      unknownDomainButton.setText(R.string.zm_msg_unknow_company_domain);
      domainInputLayout.setVisibility(View.VISIBLE);
      emailInputLayout.setVisibility(View.GONE);
      domainEdit.requestFocus();
      ZmKeyboardUtils.openSoftKeyboard(getLifecycleActivity(), domainEdit);
      continueButton.setEnabled(domainEdit.getText().toString().trim().length() > 0);
    }
  }

  /**
   * With the close-on-back setting the activity's back handling runs first, and the mode-based
   * handling below still runs afterwards. In domain mode the fragment is removed; in email mode
   * the screen returns to domain mode without the domain-lock check that toggleLoginMode applies.
   */
  public void handleBackPressed() {
    if (SsoLoginConfig.shouldCloseOnBack()) {
      Activity activity = getLifecycleActivity();
      if (activity != null) {
        activity.onBackPressed();
      }
    }
    if (mode == MODE_DOMAIN) {
      if (getLifecycleActivity() == null) {
        return;
      }
      if (!(getLifecycleActivity() instanceof ZMActivity)) {
        ZmExceptionDumpUtils.throwRuntimeException(
            new ClassCastException("MMSSOLoginFragment-> onBackPressed: " + getLifecycleActivity()));
        return;
      }
      ZMActivity zmActivity = (ZMActivity)getLifecycleActivity();
      // Removal happens only while the host reports itself active.
      if (zmActivity.isActive()) {
        removeFromActivity();
      }
    } else if (mode == MODE_EMAIL) {
      mode = MODE_DOMAIN;
      unknownDomainButton.setText(R.string.zm_msg_unknow_company_domain);
      domainInputLayout.setVisibility(View.VISIBLE);
      emailInputLayout.setVisibility(View.GONE);
      domainEdit.requestFocus();
      ZmKeyboardUtils.openSoftKeyboard(getLifecycleActivity(), domainEdit);
      continueButton.setEnabled(domainEdit.getText().toString().trim().length() > 0);
    }
  }

  @Override
  public void onCheckyVanityUrl(boolean isValid, int errorType) {
    ZmDialogUtils.dismissWaitingDialog(getFragmentManager(), TAG + "waiting");

    if (isValid) {
      PTApp.getInstance().addVanityUrl(vanityUrl);
      PTApp.getInstance().switchZoomWorkspace(vanityUrl);
      FragmentActivity activity = getLifecycleActivity();
      if (activity instanceof LoginActivity) {
        LoginActivity loginActivity = (LoginActivity)activity;
        loginActivity.refreshDomain();
      }
      LoginModel loginModel = LoginModelManager.getInstance().getLoginModel();
      if (loginModel != null) {
        ((LoginModelImpl)loginModel).loginWithUrl("https://" + vanityUrl);
      }
    } else {
      // On an invalid URL only a toast is shown; the fragment stays open with the entered text.
      ZMToast.show(getLifecycleActivity(), R.string.zm_sso_vanity_url_invalid_216537, Toast.LENGTH_SHORT);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Restoring before initViews lets initViews rebuild the email layout when mode was saved as
    // email.
    if (savedInstanceState != null) {
      restoreState(savedInstanceState);
    }
    View view = inflater.inflate(R.layout.zm_mm_login_sso, container, false);
    // Consumes every touch so taps do not fall through to the views beneath, since the fragment is
    // added on top of the activity content.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    FragmentActivity activity = getLifecycleActivity();
    if (activity instanceof LoginActivity) {
      LoginActivity loginActivity = (LoginActivity)activity;
      // Paired with setAxForLoginView(true) in removeFromActivity.
      loginActivity.setAxForLoginView(false);
    }
    return initViews(view);
  }


  @Override
  public void onDestroyView() {
    // Unregisters the listener added in initViews, and dismisses any waiting dialog still open for
    // a pending check.
    PTUI.getInstance().removeCheckVanityUrlListener(this);
    ZmDialogUtils.dismissWaitingDialog(getFragmentManager(), TAG + "waiting");
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both the mode and the add flag are stored, so rotation keeps the current input and title.
    outState.putInt(KEY_UI_MODE, mode);
    outState.putBoolean(KEY_ADD_VANITY_URL, isAddVanityUrl);
  }

  public void close() {
    removeFromActivity();
  }

  /**
   * Only the postfix label is updated; the typed prefix is left as it is. The null check covers
   * calls made before the views exist.
   */
  public void refreshWorkspaceDomain() {
    PTAppProtos.ZoomWorkSpace activeWorkspace = PTApp.getInstance().getActiveZoomWorkspace();
    if (activeWorkspace != null) {
      if (ssoDomainText != null) {
        ssoDomainText.setText(activeWorkspace.getPostfix());
      }
    }
  }

  /**
   * Swaps the normal and error hints; the error text is chosen only when isValid is false.
   */
  private void setEmailErrorState(boolean isValid, int errorCode) {
    emailErrorText.setVisibility(isValid ? View.GONE : View.VISIBLE);
    emailNormalText.setVisibility(isValid ? View.VISIBLE : View.GONE);
    if (!isValid) {
      // ERROR_NO_MATCH_DOMAIN selects the no-match-domain text. Any other code falls back to the
      // retry message.
      if (errorCode == PTApp.ERROR_NO_MATCH_DOMAIN) {
        emailErrorText.setText(R.string.zm_mm_lbl_no_match_domain);
      } else {
        emailErrorText.setText(R.string.zm_mm_lbl_net_error_try_again);
      }
    }
  }

  /**
   * Continue stays disabled until the user edits the relevant field, when that field's watcher
   * clears the error and re-enables it.
   */
  public void showLoginError(int errorCode) {
    if (mode == MODE_DOMAIN) {
      setDomainHintState(false);
    } else {
      setEmailErrorState(false, errorCode);
    }
    continueButton.setEnabled(false);
  }

  /**
   * A null manager is ignored.
   */
  public static void show(FragmentManager fragmentManager, boolean isAddVanityUrl) {
    if (fragmentManager == null) {
      return;
    }
    ZMFragment ssoLoginFragment = new SsoLoginFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(KEY_ADD_VANITY_URL, isAddVanityUrl);
    ssoLoginFragment.setArguments(bundle);
    // The fragment is added, not replaced, under TAG so removeFromActivity can find it by that
    // tag.
    fragmentManager.beginTransaction().add(android.R.id.content, ssoLoginFragment, TAG).commit();
  }

  /**
   * Does nothing until initViews has bound these views. Both fields are enabled first, so with no
   * active workspace they stay editable and unchanged.
   */
  public void loadActiveWorkspace() {
    if (domainEdit == null || ssoDomainText == null || continueButton == null) {
      return;
    }
    domainEdit.setEnabled(true);
    ssoDomainText.setEnabled(true);
    PTAppProtos.ZoomWorkSpace activeWorkspace = PTApp.getInstance().getActiveZoomWorkspace();
    if (activeWorkspace == null) {
      return;
    }
    // Called from initViews before the text watchers are attached, so the first prefill does not
    // trigger them; Continue is enabled explicitly below instead.
    domainEdit.setText(ZmStringUtils.safeString(activeWorkspace.getPrefix()));
    if (SsoLoginConfig.isDomainLocked()) {
      // A locked domain keeps the prefilled prefix read-only.
      domainEdit.setEnabled(false);
    } else {
      domainEdit.setEnabled(true);
    }
    ssoDomainText.setText(activeWorkspace.getPostfix());
    // Example: a workspace prefix of "  " trims to empty and leaves Continue disabled.
    continueButton.setEnabled(domainEdit.getText().toString().trim().length() > 0);
  }

  private View initViews(View view) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      isAddVanityUrl = bundle.getBoolean(KEY_ADD_VANITY_URL);
    }
    titleText = view.findViewById(R.id.txtTitle);
    domainInputLayout = view.findViewById(R.id.layoutInputDomain);
    domainErrorLine = view.findViewById(R.id.viewLineDomainError);
    domainNormalLine = view.findViewById(R.id.viewLineDomainNormal);
    domainErrorText = view.findViewById(R.id.viewHintDomainError);
    domainNormalText = view.findViewById(R.id.viewHintDomainNormal);
    emailInputLayout = view.findViewById(R.id.layoutInputEmail);
    emailErrorText = view.findViewById(R.id.viewHintEmailError);
    emailNormalText = view.findViewById(R.id.viewHintEmailNormal);
    unknownDomainButton = view.findViewById(R.id.btnUnknowCompanyDomain);
    ssoDomainLayout = view.findViewById(R.id.llSsoDomain);
    domainEdit = view.findViewById(R.id.edtDomail);
    emailEdit = view.findViewById(R.id.edtEmail);
    continueButton = view.findViewById(R.id.btnContinue);
    ssoDomainText = view.findViewById(R.id.txtSsoDomain);
    backButton = view.findViewById(R.id.btnBack);
    downArrowImage = view.findViewById(R.id.imgDownArrow);
    // The title reflects add mode versus plain sign-in.
    titleText.setText(isAddVanityUrl ? R.string.zm_domains_add_url_200642 : R.string.zm_sso_signin_title_216537);
    downArrowImage.setVisibility(View.VISIBLE);
    // The arrow is shown only when workspace switching is allowed, matching the click guard in
    // onSsoDomainClick.
    downArrowImage.setVisibility(PTApp.getInstance().enableWorkspaceSwitch(false) ? View.VISIBLE : View.GONE);
    ssoDomainLayout.setOnClickListener(this);
    // Runs before the listeners and watchers below are attached.
    loadActiveWorkspace();
    unknownDomainButton.setOnClickListener(this);
    continueButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    domainEdit.setOnEditorActionListener(editorActionListener);
    emailEdit.setOnEditorActionListener(editorActionListener);
    domainEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit clears the domain error, even while email mode is showing.
        setDomainHintState(true);
        if (mode == MODE_DOMAIN) {
          // Continue follows the domain field only while it is the visible input.
          continueButton.setEnabled(s.toString().trim().length() > 0);
        }
      }
    });

    emailEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The code argument is ignored when isValid is true.
        setEmailErrorState(true, 0);
        if (mode == MODE_EMAIL) {
          continueButton.setEnabled(ZmStringUtils.isValidEmailAddress(s.toString()));
        }
      }
    });

    // Mode is set back to domain so that toggleLoginMode takes its email branch and builds the
    // email layout. If the domain is locked the toggle returns early and the screen stays in
    // domain mode.
    if (mode == MODE_EMAIL) {
      mode = MODE_DOMAIN;
      toggleLoginMode();
    }
    // Registered here and removed in onDestroyView, so each created view adds the listener once.
    PTUI.getInstance().addCheckVanityUrlListener(this);
    return view;
  }

  /**
   * Uses the same normalization as the prefix in continueLogin.
   */
  public String getDomain() {
    return domainEdit.getText().toString().trim().toLowerCase(Locale.ROOT);
  }

  /**
   * Shows either the normal line and hint or the error line and hint, never both.
   */
  private void setDomainHintState(boolean isValid) {
    domainErrorLine.setVisibility(isValid ? View.GONE : View.VISIBLE);
    domainErrorText.setVisibility(isValid ? View.GONE : View.VISIBLE);
    domainNormalLine.setVisibility(isValid ? View.VISIBLE : View.GONE);
    domainNormalText.setVisibility(isValid ? View.VISIBLE : View.GONE);
  }

  /**
   * Acts only when the host is a LoginActivity. commitAllowingStateLoss lets removal proceed even
   * after the host has saved its state.
   */
  public void removeFromActivity() {
    FragmentActivity activity = getLifecycleActivity();
    if (activity instanceof LoginActivity) {
      LoginActivity loginActivity = (LoginActivity)activity;
      FragmentManager fragmentManager = loginActivity.getSupportFragmentManager();
      Fragment fragment = fragmentManager.findFragmentByTag(TAG);
      if (fragment != null) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
      }
      loginActivity.setAxForLoginView(true);
    }
  }

  private void restoreState(Bundle savedInstanceState) {
    // getInt returns 0 when the key is absent.
    mode = savedInstanceState.getInt(KEY_UI_MODE);
    isAddVanityUrl = savedInstanceState.getBoolean(KEY_ADD_VANITY_URL);
  }

}
