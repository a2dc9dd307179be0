/*
 * Drives the phone-number landing screen. init shows the title and subtitle, starts loading, asks
 * the model for the store list and sets up the claims link. On next, the trimmed number is checked
 * for presence and validity before the model requests an SMS code. Success starts the view's SMS
 * receiver and moves to the SMS fragment with that number; failure is mapped to a tooltip.
 */
package com.alrarix.landing.presenter;

import com.alrarix.landing.contract.LandingMobileCountry;
import com.alrarix.models.exceptions.ExternalCompanyNumberException;
import com.alrarix.models.exceptions.InvalidCodeException;
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.models.exceptions.UserNotActiveException;

import java.util.List;

public class LandingMobileCountryPresenter implements LandingMobileCountry.Presenter {

    private final LandingMobileCountry.View view;
    private final LandingMobileCountry.Model model;

    public LandingMobileCountryPresenter(LandingMobileCountry.View view, LandingMobileCountry.Model model) {
        this.view = view;
        this.model = model;
    }

    private void enableClaimer() {
        boolean _hasTo = model.hasToShowClaim();
        view.showVisibleBookClaims(_hasTo);

        if (_hasTo) {
            view.setTxtClaim(model.getTextClaim());
        }
    }

    /**
     * Maps each known exception type to a text key looked up through the model; any other error,
     * including null, falls back to the resend-code text.
     */
    private void onSmsCodeError(Throwable throwable) {
        view.hideLoadingImmediately();

        if (throwable instanceof InvalidCodeException) {
            view.showToolTipError(model.getApaText("INCORRECT_CODE"));
        } else if (throwable instanceof UserNotActiveException) {
            view.showToolTipError(model.getApaText("ERROR_INEXISTENT_PHONE_NUMBER"));
        } else if (throwable instanceof InvalidLoginMaxAttemptsReached) {
            view.showToolTipError(model.getApaText("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
        } else if (throwable instanceof UserCouldNotBeCreatedException) {
            view.showToolTipError(model.getApaText("ERROR_SENDING_SMS"));
        } else if (throwable instanceof ExternalCompanyNumberException) {
            view.showToolTipError(model.getApaText("ERROR_EXTERNAL_COMPANY_NUMBER"));
        } else {
            view.showToolTipError(model.getApaText("ERROR_RESENT_CODE"));
        }
    }

    //////////////////////////////////////////////
    // Co-Presenter
    //////////////////////////////////////////////

    @Override
    public void clickBookClaims() {
        model.sendAnalyticClaims();
        view.openURL(model.getUrlClaim());
    }

    @Override
    public void init() {
        /////////////////////////
        //// TEXTOS INICIALES
        ///////////////////////

        view.setTitle(model.getTextTitle());
        view.setSubtitle(model.getTextSubtitle());
        view.showLoading();

        // The stores arrive through a callback and are handed to the view together with the
        // model's ISO country.
        model.getStores(storeList -> view.setStores(storeList, model.getIsoCountry()));

        ///////////////////////////////
        //// HABILITAR BOTÓN RECLAMAR
        //////////////////////////////

        enableClaimer();
    }

    @Override
    public void onNextClick() {
        // Trimming means a number typed with surrounding spaces is validated and sent without
        // them.
        final String mobileNumber = view.getInputText().trim();

        // An empty or all-whitespace entry stops here with the required-field text, before any
        // validity check.
        if (mobileNumber.isEmpty()) {
            view.showToolTipError(model.getApaText("required_field"));
            return;
        }

        if (model.isValidNumber(mobileNumber)) {
            view.showLoading();
            // An explicit alias for the error lambda; inside a lambda this would refer to the
            // presenter as well.
            final LandingMobileCountryPresenter presenter = this;
            model.requestSmsCode(mobileNumber, s -> {
                // The receiver is set up before the switch to the SMS fragment, which receives the
                // trimmed number.
                view.initSmsReceiver();
                view.hideLoadingImmediately();
                view.changeSMSFragment(mobileNumber);
            }, e -> presenter.onSmsCodeError(e));
        } else {
            // A non-empty number that fails validation gets the model's minimum-length message.
            view.showToolTipError(model.getMinLengthMessage());
        }
    }
}
