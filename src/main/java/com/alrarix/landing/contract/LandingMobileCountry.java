/*
 * Declares the contracts for landing by mobile number. The presenter starts the screen, handles
 * the next button and the claims link. The model validates the typed number, requests an SMS code
 * for the current country, loads the selectable stores and supplies texts. The view reads the
 * input, lists the stores, shows a tooltip error or switches to the SMS fragment for a country.
 */
package com.alrarix.landing.contract;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseLoginMVP;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.draralor.imk.model.CountryItem;

import java.util.List;

public interface LandingMobileCountry {

    interface View extends BaseMVP.View {
        void setSubtitle(String subtitle);
        void showHomeScreen();

        void setTxtClaim(String textClaim);
        void showVisibleBookClaims(boolean visible);
        void openURL(String url);
        void setTitle(String title);
        String getInputText();
        /**
         * isoCountry is declared non-null.
         */
        void setStores(List<CountryItem> stores, @NonNull String isoCountry);
        void changeSMSFragment(String isoCountry);
        void showToolTipError(String error);
        void initSmsReceiver();
    }

    interface Presenter {
        void init();
        void onNextClick();
        void clickBookClaims();
    }

    interface Model extends BaseLoginMVP.Model  {
        String getIsoCountry();
        String getTextTitle();
        String getTextSubtitle();
        boolean hasToShowClaim();
        boolean isValidNumber(String number);
        /**
         * The success callback gets a Boolean, so a completed request that reports false arrives
         * on the success path, not the error path.
         */
        void requestSmsCode(String number, GenericCallback<Boolean> genericCallback, ErrorCallback errorCallback);
        void sendAnalyticClaims();
        String getTextClaim();
        String getUrlClaim();
        String getMinLengthMessage();
        void getStores(GenericCallback<List<CountryItem>> callback);
    }
}
