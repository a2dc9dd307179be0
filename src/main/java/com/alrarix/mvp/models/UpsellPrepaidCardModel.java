/*
 * Drives the prepaid-card upsell flow. It adds a payment method, buys the offer and reloads the
 * profile, reporting each outcome to the presenter, and it stores the offer, payment method and
 * subscription the presenter sets. The buy, profile and add-payment tasks are created once, and
 * each request sets new listeners on the same object before queuing it. After a successful add or
 * buy, the token is copied into the buy and profile tasks only. Failures of both the add and the
 * buy step reach the presenter as onFailBuy.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.interfaces.mvp.UpsellPrepaidCardMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddPaymentMethodTask;
import com.alrarix.managers.request.tasks.BuyConfirmTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.MySubscription;

public class UpsellPrepaidCardModel implements UpsellPrepaidCardMVP.Model {
    private final Context mContext;
    private final UpsellPrepaidCardMVP.Presenter mPresenter;
    private BuyConfirmTask mBuyTask;
    private ProfileTask mProfileTask;
    private AddPaymentMethodTask mAddPayment;
    private PaymentMethod paymentMethod;
    private Subscription currentSubscription;
    private Offer offer;

    public UpsellPrepaidCardModel(UpsellPrepaidCardMVP.Presenter presenter, Context context) {
        mPresenter = presenter;
        mContext = context;
        mBuyTask = new BuyConfirmTask(mContext, "");
        mProfileTask = new ProfileTask(mContext, "");
        // Created without an extra parameter. requestAddMethod supplies one before each run.
        mAddPayment = new AddPaymentMethodTask(mContext, null);
    }

    private void executeRequest(RequestTask task) {
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void executeJWTRequest(JwtAuthorizationRequestTask task) {
        // A task with no token is routed through JWT authorization over the shared
        // RequestMusicManager. A task that has one is queued directly.
        if (task.getJsonWebToken() == null) {
            new JwtAuthorizationRequestManager(RequestMusicManager.getInstance()).addRequest(task);
        } else {
            executeRequest(task);
        }
    }

    @Override
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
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
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @Override
    public void requestAddMethod(ExtraParam extraParam) {
        // The shared task takes this parameter, replacing the one from any earlier call.
        mAddPayment.setPaymentMethod(extraParam);

        mAddPayment.setOnRequestSuccess(object -> { //onSuccess
            setTokenRequests(mAddPayment.getJsonWebToken());
            mPresenter.onSuccessPaymentMethodAdd();
        });

        mAddPayment.setOnRequestFailed(error -> { //onFailed
            mPresenter.onFailBuy();
        });
        executeJWTRequest(mAddPayment);
    }

    @Override
    public void requestBuy(Offer offer, ExtraParam extraParam) {
        // The offer must be non-null. Here the caller's extra parameter is sent with the buy.
        mBuyTask.setBuyToken(offer.getBuyToken());
        mBuyTask.setExtraParam(extraParam);
        mBuyTask.setOnRequestSuccess(buyConfirm -> { //onSuccess
            setTokenRequests(mBuyTask.getJsonWebToken());
            mPresenter.onSuccessBuy();
        });
        mBuyTask.setOnRequestFailed(error -> { //onFailed
            mPresenter.onFailBuy();
        });
        executeJWTRequest(mBuyTask);
    }

    /**
     * Only the buy and profile tasks get the token. mAddPayment keeps its own, so while that one
     * is null each requestAddMethod goes through the authorization manager.
     */
    private void setTokenRequests(String token) {
        mBuyTask.setJsonWebToken(token);
        mProfileTask.setJsonWebToken(token);
    }

    @Override
    public void requestSubscription() {
        mProfileTask.setOnRequestSuccess((response) -> { //onSuccess
            MySubscription mySubscription = ((ProfileResponse) response).getMySubscription();
            if (mySubscription != null) {
                // The subscription is saved to shared preferences before the presenter is
                // notified.
                mySubscription.saveSharedPreference(mContext);
            }
            mPresenter.onSuccessSubscription((ProfileResponse) response);
        });

        mProfileTask.setOnRequestFailed(error -> {
            // Profile failures are reported without the error object.
            mPresenter.onFailSubscription();
        });
        executeJWTRequest(mProfileTask);
    }

    @Override
    public String getApaText(String key) {
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public boolean hasMonthlyOrWeeklySubscription() {
        // Returns true only for object id "20" or "30". A null subscription or a null id gives
        // false.
        return currentSubscription != null && ("20".equals(currentSubscription.getObjectId()) || "30".equals(currentSubscription.getObjectId()));
    }

    @Override
    public boolean isOfferFamily() {
        // Returns true only when an offer is set and its product id equals "10".
        return offer != null && "10".equals(offer.getProductId());
    }

    @Override
    public void setSubscription(Subscription subscription) {
        this.currentSubscription = subscription;
    }

}
