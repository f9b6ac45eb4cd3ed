package com.belrozo.videobox.login.model;

import com.belrozo.videobox.ptapp.PTApp;

/** Single sign-on through the engine, by company URL or by email. */
public class LoginModelImpl implements LoginModel {
    @Override
    public void loginWithEmail(String email) {
        PTApp.getInstance().loginWithSsoEmail(email);
    }

    /** Signs in at a company site, "https://acme.example.com". */
    public void loginWithUrl(String url) {
        PTApp.getInstance().loginWithSsoUrl(url);
    }
}
