/*
 * Declares the contracts for the landing screen that offers register, login and Facebook sign-in.
 * The presenter reacts to button clicks and to the Facebook login result. The model supplies
 * localized texts, link URLs, visibility flags and analytics, and performs the Facebook login. The
 * view receives those texts and flags, toggles the claims and more-info links and the pin-code
 * view, opens URLs and navigates to other landing fragments or home.
 */
package com.alrarix.landing.contract;

import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseLoginMVP;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface LandingCountryMVP {
    interface Presenter {
        void init();
        void clickRegister();
        void clickLogin();
        void clickFB();
        void clickMoreInfo();
        void clickLinkClaims();
        /**
         * Supplies the Facebook SDK callback that carries the LoginResult back into the presenter.
         */
        FacebookCallback<LoginResult> getFacebookCallback();
        void onPinCodeClick();
    }
    interface Model extends BaseLoginMVP.Model{
        String getIsoCountry();

        String getTextTitle();
        String getTextBtnFacebook();
        String getTextBtnLogin();
        String getTextBtnRegister();

        boolean hasToShowClaim();
        String getTextClaim();
        String getUrlClaim();
        boolean hasToShowMoreInfo();
        String getTextMoreInfo();
        String getUrlMoreInfo();
        boolean isPinCodeEnabled();
        String getTextSubtitle();

        void sendAnalyticRegister();
        void sendAnalyticLogin();
        void sendAnalyticFB();
        void sendAnalyticClaims();
        void sendAnalyticPromotionCode();
        void sendSuccessSDKFacebook();

        void sendScreenAnalytic();
        /**
         * Delivers the backend LoginRegisterReq on success, or the Throwable on failure, through
         * the given callbacks.
         */
        void loginByFacebook(String country, String facebookId, String token, GenericCallback<LoginRegisterReq> genericCallback, ErrorCallback errorCallback);
        /**
         * Turns a failure from loginByFacebook into the message to show the user.
         */
        String getErrorFacebook(Throwable error);
        void saveFlagOnboarding();
    }
    interface View extends BaseMVP.View{
        void redirectLandingFragment(int id, Bundle bundle);

        void setSubtitle(String subtitle);
        void setBtnRegister(String textBtnRegister);
        void setBtnLogin(String textBtnLogin);
        void setBtnFacebook(String txtbtnFb);
        void setTxtClaim(String textClaim);
        void setTxtMoreInfo(String textMoreInfo);
        void setTitle(String title);

        /**
         * The model's hasToShowClaim and hasToShowMoreInfo provide the values for these two
         * visibility toggles.
         */
        void showVisibleBookClaims(boolean visible);
        void showVisibleMoreInfo(boolean visible);

        void openURL(String url);
        void showPinCodeView();
        void hidePinCodeView();

        void showHomeScreen();

        void setPincodeFlag(boolean pinCodeFlag);
    }
}
