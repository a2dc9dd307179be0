/*
 * Drives a phone-verification and subscription-confirmation screen: validateNumber checks the
 * typed number and asks the model to send an SMS code, onSendSMS flips the shared confirmSMS flag
 * so the next validateNumber confirms the code instead, and onConfirmSMS either redirects to
 * provisioning or settles a payment user and confirms the subscription. When the model already
 * holds a payment method, phone entry is skipped and confirmation runs directly. setModel must run
 * before init or validateNumber, since both use the model without a null check.
 */
package com.alrarix.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.UpsellBRMobileMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.exceptions.SubsAlreadyExistsException;
import com.alrarix.mvp.models.UpsellBRMobileModel;
import com.draralor.imk.utils.Util;

public class UpsellBRMobilePresenter implements UpsellBRMobileMVP.Presenter<UpsellBRMobileModel> {

    private UpsellBRMobileMVP.View mView;
    private UpsellBRMobileMVP.Model mModel;
    /**
     * False until onSendSMS runs; it picks the send-code or confirm-code branch in validateNumber,
     * and resendCode clears it again.
     */
    private boolean confirmSMS;

    public UpsellBRMobilePresenter(UpsellBRMobileMVP.View view) {
        mView = view;
    }


    @Override
    public void setModel(UpsellBRMobileModel model) {
        mModel = model;
    }

    @Override
    public void init() {

        // Also rerun after a failed confirmation, so the stored payment method is shown again.
        if (mModel.hasPaymentMethod()) {
            mView.showPaymentMethod(mModel.getMaskPhone(), mModel.getTextMethods());
        }
    }

    @Override
    public void validateNumber(final String phone, final String msisdnCheck) {


        // With a payment method on file, the phone and code arguments are never looked at.
        if (mModel.hasPaymentMethod()) {
            mView.showLoading();
            requestConfirmWithoutSubscription();
            return;
        }


        int minDigits = mModel.getMinDigits();
        int maxDigits = mModel.getMaxDigits();


        // phone must not be null, because isEmpty on null throws.
        if (phone.isEmpty()) {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
            String requiredField = ApaManager.getInstance().getMetadata().getString("EMPTY_FIELDS");
            mView.showErrorInPhoneField(requiredField);
            return;
        } else if (phone.length() < minDigits || phone.length() > maxDigits) {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
            String requiredLengthField = String.format(ApaManager.getInstance().getMetadata().getString("required_lenght_field"), minDigits);
            mView.showErrorInPhoneField(requiredLengthField);
            return;
        }


        if (confirmSMS) { // flujo si ya se envio el codigo
            if (msisdnCheck.isEmpty()) {
                GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                String requiredField = ApaManager.getInstance().getMetadata().getString("required_field");
                mView.showErrorInCodeField(requiredField);
                return;
            }
            mView.showLoading();
            mModel.requestConfirmCode(phone, msisdnCheck);

        } else { // flujo de envio de codigo
            mView.showLoading();
            mModel.requestSMSCode(phone);
        }
    }

    @Override
    public void onSendSMS() {
        // Setting the flag before the dialog opens makes the next validation confirm the code
        // rather than send a new one.
        confirmSMS = true;
        mView.hideLoadingImmediately();
        mView.showDialogSMS(mModel.getSMSReceiverCallback());
        mView.updateViews();
    }

    @Override
    public void onFailSendSMS() {
        mView.hideLoadingImmediately();
        mView.showToastMsg(ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
    }

    @Override
    public void onFailNetwork() {
        mView.hideLoadingImmediately();
        mView.showToastMsg(ApaManager.getInstance().getMetadata().getString("msg_error_net_login"));
    }

    @Override
    public void onFailConfirmSMS(String msg) {
        mView.hideLoadingImmediately();
        mView.showToastMsg(msg);
    }

    @Override
    public void resendCode(String phoneNumber) {
        // Clearing the flag first sends validateNumber down the send-code branch, where the empty
        // code is never read.
        confirmSMS = false;
        validateNumber(phoneNumber, "");
        mView.setSMSCode("");
    }

    @Override
    public void setSMSCode(String code) {
        mView.hideDialogSMS();
        mView.setSMSCode(code);
        // Triggers the view's validate action so the received code goes through the same path as a
        // manual tap.
        mView.onClickBtnValidate();
    }

    @Override
    public void smsDialogDismiss() {
        mView.hideDialogSMS();
    }


    @Override
    public void hideLoadingImmediately() {
        mView.hideLoadingImmediately();
    }

    @Override
    public void onConfirmSMS(boolean sms) {

        // True goes straight to provisioning; false first settles a payment user, then confirms
        // without a subscription.
        if (sms) {
            mView.redirectProvision();

        } else {
            mModel.fetchUserPaymentOptions(req -> {
                        // The server's user is kept only when its current payment type equals "1";
                        // a null response, a null user or any other type gets the locally built
                        // user instead, and the error path does the same, so confirmation always
                        // follows.
                        if (req != null && req.getUser() != null && req.getUser().getCurrent_payment_type().equals(String.valueOf(1)))
                            mModel.setPaymentUser(req.getUser());
                        else {
                            setCustomPaymentUser();
                        }
                        requestConfirmWithoutSubscription();

                    }, throwable -> {
                        setCustomPaymentUser();
                        requestConfirmWithoutSubscription();
                    }
            );
        }
    }

    /**
     * Builds a payment user with type "1", type name "mobile" and the masked number read from the
     * view's phone field.
     */
    private void setCustomPaymentUser() {
        PaymentOptionsReq.User payment_user = new PaymentOptionsReq.User();
        payment_user.setCurrent_payment_type(String.valueOf(1));
        payment_user.setCurrent_payment_type_name("mobile");
        payment_user.setMobile(Util.maskNumberPhone(mView.getPhoneNumber()));
        mModel.setPaymentUser(payment_user);
    }

    private void requestConfirmWithoutSubscription() {
        mModel.requestConfirmWithoutSubscription(o -> {
            hideLoadingImmediately();
            mModel.saveProduct();
            mView.redirectCongrats(mModel.getPaymentMethod());
        }, throwable -> {
            hideLoadingImmediately();
            init();
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", throwable));
            if (throwable instanceof SubsAlreadyExistsException) {
                // Dismissing the subscription-exists alert refreshes the subscription; every other
                // failure shows the generic subscription error.
                mView.showSimpleAlert(mModel.getErrorMsgSubsExists(), dialog -> mView.refreshSubscription());
            } else {
                mView.showErrorSubscription();
            }
        });
    }

    @Override
    public void onDestroyView() {

    }
}
