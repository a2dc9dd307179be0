/*
 * Defines the contract for a screen where the user enters either an email or a phone number, split
 * into presenter, model and view roles. The presenter receives view events such as next, cancel
 * and forgot-password. It queries the model to validate the input, check whether an email is
 * available, request an SMS code or log in with a social account. Results go back through view
 * calls that switch to the email or SMS step, show error tooltips or move to the home or artist
 * screens.
 */
package com.alrarix.register.contract;

import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.requestmanager.RequestTask;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

public interface EmailOrNumberMVP {

    /**
     * Entry points the view calls on user actions and lifecycle events. Every method returns void
     * except getFacebookCallback, which hands out the callback for login results.
     */
    interface Presenter {

        void setTextChangedListener(EditText editText);

        void onViewCreated();

        void onForgotPasswordClick();

        void clickNetUser();

        void sendScreenAnalytic();

        void sendAnalyticRedirect();

        void onNextClick();

        void onCancelClick();

        void hasToShowNetButton();

        FacebookCallback<LoginResult> getFacebookCallback();
    }

    interface Model extends BaseMVP.Model {

        /**
         * Answers through listeners rather than a return value: the success listener gets a
         * Boolean and the failed listener gets the Throwable.
         */
        void isEmailAvailable(@NonNull String email, RequestTask.OnRequestListenerSuccess<Boolean> success, RequestTask.OnRequestListenerFailed<Throwable> failed);

        /**
         * Separate from the two validity checks below, so input can be classed as a number before
         * it is validated as one.
         */
        boolean isNumber(String value);

        boolean isValidEmail(String value);

        boolean isValidNumber(String value);

        void sendAnalytics(String... args);

        void sendEmailAlreadyExistAnalytics();

        void sendEmailFailAnalytics();

        void sendNETAnalytics();

        void sendErrorAnalytic(Throwable throwable);

        void sendNextAnalytics(String action);

        void requestSmsCode(String number, GenericCallback<Boolean> callback, ErrorCallback errorCallback);

        String getIsoCountry();

        String getEmailOrNumberHint();

        String getEmailOrNumberSubtitle();

        boolean showArtistTop();

        void saveFlagOnboarding();

        boolean hasEnableNetConfiguration();
        boolean useNewOnboarding();

        String getErrorFacebook(Throwable throwable);

        /**
         * Reports the outcome only through the two callbacks: a LoginRegisterReq on success, or
         * the error otherwise.
         */
        void loginByFacebook(String id,
                             String picture,
                             String name,
                             GenericCallback<LoginRegisterReq> callback,
                             ErrorCallback errorCallback);

        /**
         * Takes a LoginRegisterReq of the kind loginByFacebook delivers and reports the resulting
         * User, or the error, through its callbacks.
         */
        void saveSession(LoginRegisterReq loginRegisterReq,
                         GenericCallback<User> callback,
                         ErrorCallback errorCallback);

        void removeLoginKey();

        String getMinLengthMessage();

        boolean comesFromPincode();

        void sendScreenAnalytic();

        void savePinCodeFlagTypeDialog(int type);
    }

    /**
     * Implemented by the screen; the presenter drives navigation and error display through these
     * calls.
     */
    interface View extends BaseMVP.View {

        int getType();

        void changeEmailFragment(String text);

        void changeSMSFragment(String text);

        void setEmailOrNumberHint(String text);

        void changeViewVisibility(int visibility);

        /**
         * Must not return null; a blank field should give an empty string.
         */
        @NonNull
        String getInputText();

        void setSubtitleText(String text);

        void showForgotPassword(String inputText);

        void showButtonNetUser(boolean showButtonNetUser);

        void showHomeScreen();

        void showArtistTopScreen();

        void showFacebookButton(boolean showInAirFacebookButton);

        void showNetDialog();

        void redirectPincode(String action);

        void showToolTipError(String userMessage);

        void initSmsReceiver();
    }
}
