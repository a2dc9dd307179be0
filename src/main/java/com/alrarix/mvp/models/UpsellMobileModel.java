/*
 * Drives the mobile upsell flow. It requests an SMS code, confirms the code, buys the offer and
 * reloads the profile, reporting each outcome to the presenter, and it passes analytics calls on
 * to AnalyticsManager. The buy, profile and add-payment tasks are created once in the constructor
 * and reused. Each request method sets new listeners and parameters on the same task object before
 * queuing it. After any successful request, setTokenRequests copies that task's JSON web token
 * into all three tasks. executeJWTRequest then sends later requests straight to
 * RequestMusicManager instead of through the JWT authorization manager.
 */
package com.alrarix.mvp.models;

import android.app.Activity;

import com.alrarix.models.exceptions.MfwkException;
import com.alrarix.interfaces.mvp.UpsellMobileMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddPaymentMethodTask;
import com.alrarix.managers.request.tasks.BuyConfirmTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.models.BuyConfirm;
import com.alrarix.models.MobileExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

public class UpsellMobileModel implements UpsellMobileMVP.Model {

    private final Activity mContext;
    private final UpsellMobileMVP.Presenter mPresenter;
    private AnalyticsManager mAnalyticsManager;
    private BuyConfirmTask mBuyTask;
    private ProfileTask mProfileTask;
    private AddPaymentMethodTask mAddPaymentMethod;
    private Subscription currentSubscription;
    private Offer offer;

    public UpsellMobileModel(UpsellMobileMVP.Presenter presenter, Activity context, AnalyticsManager analyticsManager) {
        mPresenter = presenter;
        mContext = context;
        mAnalyticsManager = analyticsManager;
        mProfileTask = new ProfileTask(mContext, "");
        mBuyTask = new BuyConfirmTask(mContext, "");
        // Starts without an extra parameter. requestSMSCode and requestConfirmCode set one before
        // each execution.
        mAddPaymentMethod = new AddPaymentMethodTask(mContext, null);
    }

    @Override
    public void sendScreen(String screen) {
        mAnalyticsManager.sendScreen(screen);
    }

    @Override
    public void sendEvent(String category, String action, String label) {
        mAnalyticsManager.sendEvent(category, action, label);
    }

    @Override
    public String getConfirmSMSErrorMessage(Throwable error) {
        // Only an MfwkException whose API message is exactly WRONG_CONFIRMATION_CODE maps to the
        // SMS-code text. Every other error, including other exception types, falls back to the
        // generic network message.
        if (error instanceof MfwkException && "WRONG_CONFIRMATION_CODE".equals(((MfwkException) error).getApiErrorMessage()))
            return ApaManager.getInstance().getMetadata().getString("upsell_errorSMSCode");
        else
            return ApaManager.getInstance().getMetadata().getString("msg_error_net_login");
    }

    @Override
    public void requestBuy(Offer offer) {
        executeBuyTask(offer,
                buyConfirm -> { //onSuccess
                    // The token the buy task ended with is shared with the profile and add-payment
                    // tasks before the presenter is told of the active payment.
                    setTokenRequests(mBuyTask.getJsonWebToken());
                    mPresenter.onSuccessActivePayment();
                },
                error -> { //onFailed
                    mPresenter.onFailConfirmSMS(error);
                }
        );
    }

    @Override
    public String getApaText(String key) {
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public boolean hasMonthlyOrWeeklySubscription() {
        return currentSubscription != null && ("20".equals(currentSubscription.getObjectId()) || "30".equals(currentSubscription.getObjectId()));
    }

    @Override
    public boolean isOfferFamily() {
        return offer != null && "10".equals(offer.getProductId());
    }

    @Override
    public void setSubscription(Subscription subscription) {
        this.currentSubscription = subscription;
    }

    @Override
    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    @Override
    public Offer getOffer() {
        return this.offer;
    }

    @Override
    public void requestSMSCode(Offer offer, MobileExtraParam mobileExtraParam) {
        // Clears a code left from an earlier attempt, so this request carries no confirmation
        // code. This changes the caller's object in place. requestConfirmCode sends the same kind
        // of parameter with its code kept.
        if (Util.isNotEmpty(mobileExtraParam.getCode()))
            mobileExtraParam.setCode(null);
        // Both SMS steps use this one task, so this parameter replaces whatever the previous step
        // set.
        mAddPaymentMethod.setPaymentMethod(mobileExtraParam);
        mAddPaymentMethod.setOnRequestSuccess(object -> { //onSuccess
            setTokenRequests(mAddPaymentMethod.getJsonWebToken());
            mPresenter.onSuccessSendSMS();
        });

        mAddPaymentMethod.setOnRequestFailed(error -> { //onFailed
            mPresenter.onFailSendSMS();
        });
        executeJWTRequest(mAddPaymentMethod);
    }

    @Override
    public void requestConfirmCode(Offer offer, MobileExtraParam mobileExtraParam) {
        // Unlike requestSMSCode, any code in the parameter is sent as is.
        mAddPaymentMethod.setPaymentMethod(mobileExtraParam);

        mAddPaymentMethod.setOnRequestSuccess(object -> { //onSuccess
            setTokenRequests(mAddPaymentMethod.getJsonWebToken());
            mPresenter.onSuccessConfirmSMSCode();
        });

        mAddPaymentMethod.setOnRequestFailed(error -> { //onFailed
            mPresenter.onFailConfirmSMS(error);
        });
        executeJWTRequest(mAddPaymentMethod);
    }

    @Override
    public void requestProfile() {
        mProfileTask.setOnRequestSuccess(response -> { //onSuccess
            MySubscription mySubscription = ((ProfileResponse) response).getMySubscription();
            if (mySubscription != null) {
                // The subscription is persisted before the presenter sees the response, so stored
                // preferences already match it.
                mySubscription.saveSharedPreference(mContext);
            }
            mPresenter.onSuccessSubscription((ProfileResponse) response);
        });

        mProfileTask.setOnRequestFailed(error -> {
            // Every profile failure becomes onFailNetwork, and the error itself is dropped.
            mPresenter.onFailNetwork();
        });
        executeJWTRequest(mProfileTask);
    }

    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        // Returns a new callback on each call. A failure only hides the loading indicator. A
        // success passes the received message text to the presenter as the code.
        return new SMSReceiverCallback() {
            @Override
            public void onSmsFail(Throwable error) {
                mPresenter.hideLoadingImmediately();
            }

            @Override
            public void onSmsSuccess(String message) {
                mPresenter.setSMSCode(message);
            }
        };
    }

    @Override
    public int getMinDigits() {
        return Store.getMinNumDIG_DDD_PLUS_NUMBER(mContext);
    }

    @Override
    public int getMaxDigits() {
        return Store.getMaxNumDIG_DDD_PLUS_NUMBER(mContext);
    }

    private void executeBuyTask(
            Offer offer,
            RequestTask.OnRequestListenerSuccess<BuyConfirm> onRequestSuccess,
            RequestTask.OnRequestListenerFailed<Throwable> onRequestFailed) {
        // The offer must be non-null here. The extra parameter is reset to null so nothing from an
        // earlier use of the shared buy task is resent.
        mBuyTask.setBuyToken(offer.getBuyToken());
        mBuyTask.setExtraParam(null);
        mBuyTask.setOnRequestSuccess(onRequestSuccess);
        mBuyTask.setOnRequestFailed(onRequestFailed);

        executeJWTRequest(mBuyTask);
    }

    private void executeRequest(RequestTask task ) {
        RequestMusicManager.getInstance().addRequest( task );
    }

    /**
     * A task with no token is wrapped by a JwtAuthorizationRequestManager over the shared
     * RequestMusicManager. A task that has a token is queued directly. For example, the first
     * requestProfile goes through the manager. After a successful SMS request copies in a token,
     * the next requestProfile is queued directly.
     */
    private void executeJWTRequest(JwtAuthorizationRequestTask task) {
        if (task.getJsonWebToken() == null) {
            new JwtAuthorizationRequestManager(RequestMusicManager.getInstance()).addRequest(task);
        } else {
            executeRequest(task);
        }
    }

    /**
     * Overwrites the token on all three shared tasks. If the finishing task's token is null, all
     * three go back to the authorization path on their next run.
     */
    private void setTokenRequests(String token) {
        mAddPaymentMethod.setJsonWebToken(token);
        mProfileTask.setJsonWebToken(token);
        mBuyTask.setJsonWebToken(token);
    }


}
