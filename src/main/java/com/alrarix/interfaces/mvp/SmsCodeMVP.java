/*
 * Defines the contracts for the SMS code step of signing in or registering. The presenter starts
 * with the phone number and has the model send a code. It then requests login with the code typed
 * by the user and gets a LoginRegisterReq back through a callback. From that it can send the view
 * to login, provisioning, the complete-data screen, a pincode screen, the home screen or an artist
 * screen. The model also gives input length, alphanumeric mode and a hint, and it sends analytics
 * events.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface SmsCodeMVP {

    interface View extends BaseMVP.View {

        void setupInputField(int inputLength);

        void setCode(String code);

        /**
         * NonNull, so the presenter can pass the entered code on without a null check.
         */
        @NonNull
        String getCode();

        int getType();

        void setTitleLayout(String title);

        void setSubtitle(String subtitle);

        void login(LoginRegisterReq loginInfoModel);

        void goToProvision(LoginRegisterReq infoModel);

        void showCompleteDataScreen(@NonNull String phone, LoginRegisterReq infoModel);

        void showHomeScreen();

        void redirectPincode(String phone);

        void showToolTipError(String errorContent);

        void setSmsCodeHint(String smsCodeHint);

        void showArtistTopScreen();

        void showTermsAndConditions(boolean showTerms);
    }

    /**
     * Builds on BaseLoginMVP.Model rather than BaseMVP.Model, and redeclares its onboarding
     * methods.
     */
    interface Model extends BaseLoginMVP.Model {

        int getInputLength();

        String getNumberPhone();

        /**
         * Only reports a Boolean through the callback, or a failure through errorCallback.
         */
        void requestSmsCode(GenericCallback<Boolean> callback, ErrorCallback errorCallback);

        void requestLogin(String code, GenericCallback<LoginRegisterReq> callback,
                          ErrorCallback errorCallback);

        String getSmsCodeHint();

        @Override
        boolean useNewOnboarding();

        @Override
        void saveFlagOnboarding();

        boolean isSmsCodeAlphaNumeric();

        void sendValidationCodeAnalytics(String label);

        void sendScreenAnalytic();

        /**
         * Takes event parameters as varargs, so any number of strings may be passed.
         */
        void sendAnalytics(String... eventParams);

        void sendFirebaseRegisterSuccessEvent();

        void sendErrorGeneric();

        void sendErrorNetworkAnalytic();

        void sendErrorService(String label);

        void sendSuccessRegisterAnalytics();
    }

    interface Presenter {

        void onViewCreated(String numberPhone);

        void requestLogin(String code);

        void onNextClick();

        void onCancelClick();

        void onResendClick();

        void onDestroy(boolean isConfigChanged);

        /**
         * The result decides between the provisioning route and the normal login route for the
         * returned login data.
         */
        boolean isProvisionNumber(LoginRegisterReq loginInfoModel);

        void onLoginSuccess(LoginRegisterReq loginInfoModel);

        void sendScreenAnalytic();

        void sendAnalyticsTermsAndConditions();
    }
}
