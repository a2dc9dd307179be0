/*
 * Extends the email landing contract with an actual login request. The model's requestLogin
 * returns a LoginRegisterReq through its data callback. That same type is what the presenter's
 * saveLoginReq and BaseLoginMVP.Model.saveSession accept. The view adds screens for incomplete
 * profile data, forgotten passwords and temporary-password changes.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface LoginEmailMVP {

    interface Model extends BaseLandingEmailMVP.Model {
        void requestLogin(String password, GenericCallback<LoginRegisterReq> dataCallback, ErrorCallback errorCallback);
        void sendAnalyticsSaveSession(boolean rememberSession);
        void fireKruxLoginEvent();
        void sendFirebaseLoginSuccessEvent();
    }

    interface View extends BaseLandingEmailMVP.View {
        void showCompleteDataScreen();
        /**
         * Same signature as BaseLandingEmailMVP.View.showToolTipError; redeclaring it changes
         * nothing for implementers.
         */
        void showToolTipError(String errorMessage);
        void showForgotPassword(String email);
        void showTemporaryPasswordChange(String password, String country);
    }

    interface Presenter extends BaseLandingEmailMVP.Presenter {
        /**
         * Also declared in BaseLandingEmailMVP.Presenter with the same signature.
         */
        void saveLoginReq(LoginRegisterReq loginReq);
        void onSaveSession(boolean rememberSession);
        void onForgotPasswordClick();
    }

}
