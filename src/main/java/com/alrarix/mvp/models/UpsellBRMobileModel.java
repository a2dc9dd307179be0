/*
 * Runs the mobile-billing upsell flow. It loads the user's payment options, sends an SMS code to a
 * phone number, confirms that code, or subscribes without confirmation. Each of these is a request
 * task queued on RequestMusicManager. Results go back either to callbacks passed in by the caller
 * or straight to the presenter. The payment user and product are state set by the presenter.
 * hasPaymentMethod, getMaskPhone, requestConfirmWithoutSubscription and saveProduct read that
 * state, so it has to be set before they run.
 */
package com.alrarix.mvp.models;

import android.app.Activity;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.UpsellBRMobileMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PaymentMobileProvisionTask;
import com.alrarix.managers.request.tasks.PaymentMobileTask;
import com.alrarix.managers.request.tasks.SubscribeWithoutConfirmationTask;
import com.alrarix.managers.request.tasks.UserPaymentTask;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.models.exceptions.WrongConfirmationCodeException;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.model.Plan;
import com.draralor.imk.utils.Util;

public class UpsellBRMobileModel implements UpsellBRMobileMVP.Model {

    /**
     * Receives the outcome of the SMS send and confirm requests and of the SMS receiver callback.
     */
    private final UpsellBRMobileMVP.Presenter mPresenter;

    private final Activity mContext;

    /**
     * Stays null until setPaymentUser is called; while it is null, hasPaymentMethod returns false
     * and getMaskPhone masks an empty string.
     */
    private PaymentOptionsReq.User paymentUser;
    /**
     * Must be non-null before requestConfirmWithoutSubscription runs, because that method reads
     * the product id directly.
     */
    private ProductsReq.Product product;

    public UpsellBRMobileModel(UpsellBRMobileMVP.Presenter presenter, Activity context, AnalyticsManager analyticsManager) {
        this.mPresenter = presenter;
        this.mContext = context;
    }

    @Override
    public void fetchUserPaymentOptions(GenericCallback<PaymentOptionsReq> callbackSuccess, ErrorCallback callbackError) {
        RequestTask request = new UserPaymentTask(mContext);
        // The casts give the method references a target listener type, adapting the generic
        // callbacks to the task's success and failure listeners.
        request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<PaymentOptionsReq>) callbackSuccess::onSuccess);
        request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callbackError::onError);

        // The request is only queued here, so the callbacks fire later and asynchronously, not
        // before this method returns.
        RequestMusicManager.getInstance().addRequest(request);
    }

    @Override
    public String getErrorMsgSubsExists() {
        return ApaManager.getInstance().getMetadata().getString("SUBS_ALREADY_EXISTS");
    }

    @Override
    public String getMaskPhone() {
        String maskPhoneNumber = "";
        // A number is taken only from a user whose current payment type is mobile; every other
        // case masks an empty string.
        if (hasPaymentMethod()) {
            maskPhoneNumber = paymentUser.getMobile();
        }

        return Util.maskNumberPhone(maskPhoneNumber);
    }

    @Override
    public int getMaxDigits() {
        return ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_max_digit();
    }

    @Override
    public int getMinDigits() {
        return ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_min_digit();
    }

    @Override
    public PaymentOptionsReq.User getPaymentMethod() {
        return paymentUser;
    }

    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        // Returns a new callback on each call. A failed SMS read only hides the loader, while a
        // received code is forwarded to the presenter.
        return new SMSReceiverCallback() {
            @Override
            public void onSmsFail(Throwable throwable) {
                mPresenter.hideLoadingImmediately();
            }

            @Override
            public void onSmsSuccess(String identificationCode) {
                mPresenter.setSMSCode(identificationCode);
            }
        };
    }

    @Override
    public String getTextMethods() {
        return ApaManager.getInstance().getMetadata().getString("title_mobile_terms");
    }

    @Override
    public boolean hasPaymentMethod() {
        boolean r = false;

        // payment type 1 = mobile
        if (paymentUser != null && paymentUser.getCurrent_payment_type().equals(String.valueOf(1))) {
            r = true;
        }

        return r;
    }

    @Override
    public void requestConfirmCode(String number, String code) {
        PaymentMobileProvisionTask request = new PaymentMobileProvisionTask(mContext);
        request.setNumber(number);
        request.setCode(code);
        request.setAddCountryNumber(true);

        request.setOnRequestSuccess(status -> mPresenter.onConfirmSMS(status));
        request.setOnRequestFailed(error -> {
            String msgNet = ApaManager.getInstance().getMetadata().getString("msg_error_net_login");
            // Only a WrongConfirmationCodeException gets the specific SMS-code message. Every
            // other failure shows the network-login message.
            String msgError = (error instanceof WrongConfirmationCodeException) ?
                    ApaManager.getInstance().getMetadata().getString("upsell_errorSMSCode") :
                    msgNet;
            mPresenter.onFailConfirmSMS(msgError);
        });

        executeRequest(request);
    }

    @Override
    public void requestConfirmWithoutSubscription(GenericCallback<Boolean> callback, ErrorCallback errorCallback) {
        // Uses the product id with the fixed method name "mobile", so setProduct must already have
        // been called with a non-null product.
        RequestTask request = new SubscribeWithoutConfirmationTask(mContext, product.getId(), "mobile");
        request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) callback::onSuccess);
        request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) errorCallback::onError);

        RequestMusicManager.getInstance().addRequest(request);
    }

    @Override
    public void requestSMSCode(String number) {
        PaymentMobileTask request = new PaymentMobileTask(mContext);
        request.setNumber(number);
        request.setAddCountryNumber(true);

        // The status returned by the send request is ignored; any success triggers onSendSMS.
        request.setOnRequestSuccess(status -> mPresenter.onSendSMS());
        request.setOnRequestFailed(error -> mPresenter.onFailSendSMS());

        executeRequest(request);
    }

    @Override
    public void saveProduct() {
        // Copies the selected product's price, currency, label and expiry days into the shared
        // Plan and saves it to shared preferences. With no product, Plan is still loaded but is
        // neither changed nor saved.
        Plan plan = Plan.getInstance(mContext);
        if (product != null) {
            plan.currSymbol = product.getCurrSymbol();
            plan.price = product.getPrice();
            plan.label = product.getLabel();
            plan.daysToExpire = product.getDaysToExpire();
            plan.label = product.getLabel();
            plan.saveSharedPreference(mContext);
        }
    }

    private void executeRequest(RequestTask task) {
        RequestMusicManager requestManager = RequestMusicManager.getInstance();
        requestManager.addRequest(task);
    }

    @Override
    public void setPaymentUser(PaymentOptionsReq.User paymentUser) {
        this.paymentUser = paymentUser;
    }

    @Override
    public void setProduct(ProductsReq.Product product) {
        this.product = product;
    }
}
