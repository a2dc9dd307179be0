/*
 * Declares the model–view–presenter contracts for a screen that checks a phone number with an SMS
 * code and handles a payment method and product. The View shows loading, field errors, the SMS
 * dialog, the payment method and the redirects. The Model fetches payment options and requests or
 * confirms codes. The Presenter receives user input and the outcome of each request, and is
 * generic in the model type it gets through setModel. The Model's getSMSReceiverCallback returns
 * the same type that the View's showDialogSMS accepts.
 */
package com.alrarix.interfaces.mvp;

import android.content.DialogInterface;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.draralor.imk.interfaces.SMSReceiverCallback;

public interface UpsellBRMobileMVP {
    interface View {
        void hideLoadingImmediately();
        void showToastMsg(String message);
        void showErrorInCodeField(String errorMsg);
        void showErrorInPhoneField(String errorMsg);
        String getPhoneNumber();
        void showLoading();
        void showDialogSMS(SMSReceiverCallback callback);
        void hideDialogSMS();
        void setSMSCode(String code);
        void onClickBtnValidate();
        void updateViews();
        void refreshSubscription();
        void showPaymentMethod(String maskCard, String typeCard);
        void redirectCongrats(PaymentOptionsReq.User user);
        void redirectProvision();
        void showErrorSubscription();
        void showSimpleAlert(String message, DialogInterface.OnDismissListener listener);
    }

    interface Model {
        /**
         * Asynchronous: the options arrive in success or the failure in error, never as a return
         * value.
         */
        void fetchUserPaymentOptions(GenericCallback<PaymentOptionsReq> success, ErrorCallback error);
        int getMinDigits();
        int getMaxDigits();
        PaymentOptionsReq.User getPaymentMethod();
        void setPaymentUser(PaymentOptionsReq.User user);
        void requestConfirmCode(String code, String phoneNumber);
        /**
         * Reports through a Boolean success callback or the error callback instead of returning a
         * result.
         */
        void requestConfirmWithoutSubscription(GenericCallback<Boolean> success, ErrorCallback error);
        SMSReceiverCallback getSMSReceiverCallback();
        boolean hasPaymentMethod();
        void requestSMSCode(String phoneNumber);
        String getMaskPhone();
        String getTextMethods();
        void saveProduct();
        void setProduct(ProductsReq.Product product);
        String getErrorMsgSubsExists();
    }
    interface Presenter<T> {
        void setModel(T model);

        void onDestroyView();

        void hideLoadingImmediately();

        void validateNumber(String number, String code);
        void setSMSCode(String code);
        void onSendSMS();
        void onFailSendSMS();
        void onConfirmSMS(boolean isSuccess);
        void resendCode(String phoneNumber);
        void onFailNetwork();
        void onFailConfirmSMS(String errorMsg);
        void init();
        void smsDialogDismiss();
    }
}
