/*
 * Contract for the password step of email registration, built on the shared landing-email
 * presenter, model and view. The model validates the password, reports which individual rules it
 * meets, submits the registration and records analytics. The view can show the per-rule results
 * and move on to the complete-data screen.
 */
package com.alrarix.register.contract;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseLandingEmailMVP;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.Map;

public class RegisterMVP {

    public interface Presenter extends BaseLandingEmailMVP.Presenter {}

    public interface Model extends BaseLandingEmailMVP.Model {

        /**
         * Narrows the inherited getter so that the email is never null.
         */
        @Override
        @NonNull
        String getEmail();

        boolean isValidPassword(String inputText);

        @NonNull
        Map<String, Boolean> getCheckedPasswordRules(String password);

        void requestRegister(String password, GenericCallback<LoginRegisterReq> callback, ErrorCallback errorCallback);

        @Override
        boolean useNewOnboarding();

        void fireKruxRegisterEvent();

        void sendErrorNetworkAnalytic();

        void sendFirebaseRegisterSuccessEvent();
        
        void sendAnalyticsTermsAndConditions();

        void sendInvalidPasswordAnalytics();

        void sendErrorGeneric();

        void sendErrorService(String errorMessage);

        void sendErrorEmailAlreadyExists();

        @Override
        void sendPasswordAnalytics(String action);
    }

    public interface View extends BaseLandingEmailMVP.View {

        void showToolTipError(Map<String, Boolean> checkedRules);

        void showCompleteDataScreen();
    }
}
