package com.teltator.zyh_admin.view;

/**
 * Callbacks the login screen implements; navigateToHome receives the role.
 */
public interface MVPLoginView {

    void showProgress();

    void hideProgress();

    void setUsernameError();
    
    void setPasswordError();
    
    void navigateToHome(String role);
}
