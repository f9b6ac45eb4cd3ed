package com.belrozo.videobox.login.model;

/** Signs the user in; the result arrives as the engine's web sign-in event. */
public interface LoginModel {
    void loginWithEmail(String email);
}
