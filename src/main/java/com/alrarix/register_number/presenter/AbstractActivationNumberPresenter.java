/*
 * Drives the phone-number activation screens: the user enters a number, the presenter validates
 * it, asks for an SMS code, switches the view to code entry, and then submits the code to add a
 * mobile payment method. The view and model are given once and kept for the presenter's life. The
 * model stores the accepted number, so the later resend and finish steps reuse it. Each click
 * sends an analytics step event before acting. Repository results come back through the callback
 * interfaces this class implements, and subclasses supply the payment-method success handling.
 */
package com.alrarix.register_number.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.exceptions.DisplayedException;
import com.alrarix.models.exceptions.InvalidCodeException;
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.models.exceptions.UserNotActiveException;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.Currency;
import java.util.Locale;

public abstract class AbstractActivationNumberPresenter implements AbstractActivationNumberMVP.Presenter, PaymentMobileRepository.AddMobilePaymentMethodCallback, PaymentMobileRepository.RequestSMSCodeCallback {

    /**
     * Typed as the shared contract; subclasses may keep their own narrower references to the same
     * objects.
     */
    protected AbstractActivationNumberMVP.Model model;
    protected AbstractActivationNumberMVP.View view;

    public AbstractActivationNumberPresenter(AbstractActivationNumberMVP.View view, AbstractActivationNumberMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Builds an "add_payment_info" analytics bundle for the given step and hands it to the model;
     * it returns without sending when the model has no upsell product.
     */
    private void sendEvent(String step) {
        ProductUpsell item = model.getProductUpsell();
        if (item == null) {
            return;
        }
        Context context = MyApplication.getAppContext();
        String carrier = Store.getCountryCode(context);
        String lang = Store.getLangByCountry(carrier);
        // The currency comes from a locale built from the stored country code and the language
        // mapped to it; Currency.getInstance throws IllegalArgumentException when that country is
        // not a supported ISO 3166 code.
        Currency currentCurrency = Currency.getInstance(new Locale(lang, carrier));
        Bundle bundle = new Bundle();
        BaseAnalytics.putString(bundle, "currency", currentCurrency.getCurrencyCode());
        BaseAnalytics.putDouble(bundle, "value", SubscriptionAnalytics.getValue(item));
        BaseAnalytics.putString(bundle, "payment_type", model.isClaro() ? "claro" : "telcel");
        BaseAnalytics.putString(bundle, "step", step);
        Bundle subscriptionBundle = SubscriptionAnalytics.getEventAnalyticsBundle(item);
        // The product bundle is copied into a new Bundle and wrapped as a one-element Parcelable
        // array under "items".
        BaseAnalytics.putParcelableArray(bundle, "items", new Parcelable[]{new Bundle(subscriptionBundle)});
        model.sendEvent(context, "add_payment_info", bundle);
    }

    @Override
    public void initPresenter() {
        // The icon changes only when the carrier flag is set; otherwise the view is left as it is.
        if (model.isClaro()){
            view.updateClaroIcon();
        }
    }

    @Override
    public void onAddMobilePaymentMethodFailure(Throwable error) {
        // Every failure is logged, wrapped in an AlertGenericException, before the user is told.
        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", error));
        view.hideLoadingImmediately();
        // A DisplayedException carries a message meant for the user; any other error gets the
        // generic alert.
        if (error instanceof DisplayedException) {
            view.showSimpleAlert(error.getMessage());
        } else {
            view.showErrorAlert();
        }
    }

    @Override
    public void onFinishClick() {
        // Submits the code typed in the view together with the number saved by onNextClick; the
        // outcome arrives in the add-payment-method callbacks.
        sendEvent("register");
        view.showLoading();
        view.hideKeyboard();
        model.requestConfirmCode(model.getNumber(), view.getNumber(), this);
    }

    @Override
    public void onNextClick() {
        // The event is sent before validation, so an empty or invalid entry still records the
        // "number" step.
        sendEvent("number");
        String number = view.getNumber();
        view.hideKeyboard();
        if (number.isEmpty()) {
            view.showToolTipError(model.getApaText("required_field"));
            return;
        }
        // Only a valid number is stored in the model and used for the SMS request, and the SMS
        // receiver is started before the request is sent.
        if (model.isValidNumber(number)) {
            view.showLoading();
            model.setNumber(number);
            view.startSmsReceiver();
            model.requestSMSCode(number, this);
        } else {
            view.showToolTipError(model.getApaText("enter_valid_number"));
        }
    }

    @Override
    public void onRequestSMSCodeFailure(Throwable error) {
        view.hideLoadingImmediately();
        if(error instanceof DisplayedException){
            view.showSimpleAlert(error.getMessage());
        } else {
            // Default text for unrecognised errors. The chain below replaces it by exception type;
            // for example, an InvalidCodeException ends with the INCORRECT_CODE text.
            String errorMessage = model.getApaText("ERROR_RESENT_CODE");
            if (error instanceof InvalidCodeException) {
                errorMessage = model.getApaText("INCORRECT_CODE");
            } else if (error instanceof UserNotActiveException) {
                errorMessage = model.getApaText("ERROR_INEXISTENT_PHONE_NUMBER");
            } else if (error instanceof InvalidLoginMaxAttemptsReached) {
                errorMessage = model.getApaText("INVALID_LOGIN_MAX_ATTEMPTS_REACHED");
            } else if (error instanceof UserCouldNotBeCreatedException) {
                errorMessage = model.getApaText("ERROR_SENDING_SMS");
            }
            view.showToolTipError(errorMessage);
        }
    }

    @Override
    public void onRequestSMSCodeSuccess(Boolean result) {
        view.hideLoadingImmediately();
        // The result is unboxed, so null throws NullPointerException. False only hides the loading
        // and leaves number entry shown; true switches to code entry with its labels and input
        // type.
        if (result) {
            String titleSms = model.getApaText("activation_code_label");
            String resendLabel = model.getApaText("Resend_code");
            String endLabel = model.getApaText("finalizar");
            view.showSMSView(titleSms, resendLabel, endLabel);
            view.updateInputType();
        }
    }

    @Override
    public void onResendClick() {
        sendEvent("resend");
        view.showLoading();
        // Resend uses the number saved in the model rather than reading the view again.
        model.requestSMSCode(model.getNumber(), this);
    }

    @Override
    public void onCancelClick() {
        view.goBackNavigation();
    }
}
