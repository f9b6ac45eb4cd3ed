/*
 * Holds one app-wide sign-in model, created with the eagerly built singleton, so every caller of
 * getLoginModel shares the same LoginModelImpl.
 */
package com.belrozo.videobox.login.model;

/** Holds the app's sign-in model. */
public class LoginModelManager {
    private static final LoginModelManager instance = new LoginModelManager();

    private final LoginModel loginModel = new LoginModelImpl();

    public static LoginModelManager getInstance() {
        return instance;
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }
}
