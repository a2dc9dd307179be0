/*
 * Declares the contract for paying with a mobile number that is confirmed by an SMS code. The
 * presenter takes a number and a code in validateNumber, and the model requests an SMS code and
 * later confirms it, each time with the Offer and a MobileExtraParam. The model exposes an
 * SMSReceiverCallback of the type that View.showDialogSMS takes, and both View and Presenter have
 * a setSMSCode. Analytics go through sendScreen and sendEvent, and getMinDigits and getMaxDigits
 * supply digit limits.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.MobileExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.draralor.imk.interfaces.SMSReceiverCallback;

public interface UpsellMobileMVP {

    interface View {
        void showLoading();

        void hideLoadingImmediately();

        void onSuccess(Subscription subscription);

        void onCancelSubscription(Offer offer);

        void showToastMsg(String msg);

        void showErrorInCodeField(String msg);

        void showErrorInPhoneField(String msg);

        void onClickBtnValidate();

        void updateViews();

        void showDialogSMS(SMSReceiverCallback smsReceiverCallback);

        void hideDialogSMS();

        void setSMSCode(String smsCode);

    }

    /**
     * Besides the user actions, the presenter has a callback for each step's outcome: sending the
     * SMS, confirming the SMS code, the subscription, the network failure and the payment
     * activation.
     */
    interface Presenter<T> {
        void validateNumber(String msisdn, String code);

        void hideLoadingImmediately();

        void onSuccessSendSMS();

        void onFailSendSMS();

        /**
         * This is the only failure callback that carries a Throwable, and
         * Model.getConfirmSMSErrorMessage turns a Throwable into a String.
         */
        void onFailConfirmSMS(Throwable throwable);

        void onFailNetwork();

        void resendCode(String msisdn);

        void setModel(T model);

        void onSuccessConfirmSMSCode();

        void sendAnalyticSubscribe();

        void sendAnalyticConfirm();

        void onFailSubscription();

        void smsDialogDismiss();

        void setSMSCode(String smsCode);

        void onSuccessSubscription(ProfileResponse profileResponse);

        void onSuccessActivePayment();

        void onDestroyView();
    }

    interface Model {
        void requestProfile();

        void requestConfirmCode(Offer offer, MobileExtraParam mobileExtraParam);

        void sendScreen(String screenName);

        void sendEvent(String category, String action, String eventLabel);

        SMSReceiverCallback getSMSReceiverCallback();

        void requestSMSCode(Offer offer, MobileExtraParam mobileExtraParam);

        int getMinDigits();

        int getMaxDigits();

        void requestBuy(Offer offer);

        boolean hasMonthlyOrWeeklySubscription();

        void setOffer(Offer offer);

        void setSubscription(Subscription subscription);

        Offer getOffer();

        String getApaText(String paramName);

        String getConfirmSMSErrorMessage(Throwable throwable);

        boolean isOfferFamily();
    }
}
