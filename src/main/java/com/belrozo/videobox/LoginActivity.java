package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.SsoLoginFragment;
import com.belrozo.videobox.ptapp.PTUI;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The sign-in screen. It opens on the company sign-in screen; signed in, it hands on to the chat
 * home, and a failed sign-in shows its hint on the sign-in screen.
 */
public class LoginActivity extends ZMActivity implements PTUI.IPTUIListener {
    private View loginView;
    private boolean inSsoBack;

    public static void show(Context context, boolean clearTask, boolean noAnimation) {
        WelcomeActivity.startInNewTask(context, LoginActivity.class, clearTask, noAnimation);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button ssoButton = new Button(this);
        ssoButton.setText(R.string.zm_sso_signin_title_216537);
        ssoButton.setOnClickListener(v -> SsoLoginFragment.show(getSupportFragmentManager(), false));
        loginView = ssoButton;
        setContentView(loginView);
        PTUI.getInstance().addPTUIListener(this);
        if (savedInstanceState == null) {
            SsoLoginFragment.show(getSupportFragmentManager(), false);
        }
    }

    /** The back key goes to the sign-in screen while it is shown; its own close-on-back comes back here. */
    @Override
    public void onBackPressed() {
        SsoLoginFragment fragment = getSsoLoginFragment();
        if (fragment == null || inSsoBack) {
            super.onBackPressed();
            return;
        }
        inSsoBack = true;
        fragment.handleBackPressed();
        inSsoBack = false;
    }

    @Override
    protected void onDestroy() {
        PTUI.getInstance().removePTUIListener(this);
        super.onDestroy();
    }

    @Override
    public void onPTAppEvent(int eventType, long lParam) {
        if (eventType != PTUI.PT_EVENT_ON_WEB_LOGIN) {
            return;
        }
        if (lParam == 0) {
            startActivity(new Intent(this, IMActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            finish();
            return;
        }
        SsoLoginFragment fragment = getSsoLoginFragment();
        if (fragment != null) {
            fragment.showLoginError((int) lParam);
        }
    }

    /** Shows the active workspace's domain on the sign-in screen. */
    public void refreshDomain() {
        SsoLoginFragment fragment = getSsoLoginFragment();
        if (fragment != null) {
            fragment.loadActiveWorkspace();
        }
    }

    /** Shows this screen's own views, or hides them from sight, touch and accessibility under a sign-in screen. */
    public void setAxForLoginView(boolean enabled) {
        loginView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        loginView.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Nullable
    private SsoLoginFragment getSsoLoginFragment() {
        return (SsoLoginFragment) getSupportFragmentManager().findFragmentByTag(SsoLoginFragment.TAG);
    }
}
