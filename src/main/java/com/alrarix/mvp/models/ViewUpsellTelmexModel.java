/*
 * Backs the Telmex upsell presenter. It holds the offer, payment method and current subscription
 * that the presenter sets, and runs buy, profile and add-payment-method requests whose results go
 * back to the presenter. The buy and profile tasks are built once and reused. A successful buy
 * copies its token into the profile task, so a later requestSubscription can skip the
 * authorization step. executeJWTRequest sends tasks whose token Util.isEmpty rejects through a
 * JwtAuthorizationRequestManager, and all other tasks straight to the shared RequestMusicManager
 * queue.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.interfaces.mvp.ViewUpsellTelmexMVP;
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
import com.alrarix.models.TelmexExtraParam;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;

import org.json.JSONException;

public class ViewUpsellTelmexModel
        implements ViewUpsellTelmexMVP.Model {

    private final ViewUpsellTelmexMVP.Presenter mPresenter;
    private final Context mContext;
    private BuyConfirmTask mBuyTask;
    private Offer offer;
    private PaymentMethod paymentMethod;
    /**
     * Declared without a type argument, which is why the listeners set on it in
     * requestSubscription need explicit casts.
     */
    private ProfileTask mProfileTask;
    private Subscription currentSubscription;

    public ViewUpsellTelmexModel(@NonNull ViewUpsellTelmexMVP.Presenter presenter, @NonNull Context context) {
        mPresenter = presenter;
        mContext = context;
        mBuyTask = new BuyConfirmTask(mContext, "");
        mProfileTask = new ProfileTask<ProfileResponse>(mContext, "");
    }

    private void executeRequest(RequestTask task) {
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void executeJWTRequest(JwtAuthorizationRequestTask requestTask) {
        if (Util.isEmpty(requestTask.getJsonWebToken())) {
            JwtAuthorizationRequestManager manager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
            manager.addRequest(requestTask);
        } else {
            executeRequest(requestTask);
        }
    }

    @Override
    public void requestBuy(Offer offer, ExtraParam extraParam) {
        mBuyTask.setBuyToken(offer.getBuyToken());
        mBuyTask.setExtraParam(extraParam);

        mBuyTask.setOnRequestSuccess(response -> {
            // Only the profile task gets the token; nothing else here receives it.
            setTokenRequests(mBuyTask.getJsonWebToken());
            mPresenter.onSuccessBuy();
        });
        mBuyTask.setOnRequestFailed(mPresenter::onFailBuy);
        executeJWTRequest(mBuyTask);
    }

    private void setTokenRequests(String token) {
        mProfileTask.setJsonWebToken(token);
    }

    @Override
    public void requestSubscription() {
        mProfileTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<ProfileResponse>) result -> {
            // This local variable shadows the field of the same name, so the field is not updated
            // here; only setCurrentSubscription changes it.
            MySubscription currentSubscription = result.getMySubscription();
            // The subscription is saved to shared preferences only when the profile contains one,
            // but the presenter is notified either way.
            if (currentSubscription != null) {
                currentSubscription.saveSharedPreference(mContext);
            }

            mPresenter.onSuccessSubscription(result);
        });
        mProfileTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> mPresenter.onFailSubscription());
        executeJWTRequest(mProfileTask);
    }

    @Override
    public boolean hasPayment() {
        return this.paymentMethod != null;
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return this.paymentMethod;
    }

    @Override
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public Offer getOffer() {
        return this.offer;
    }

    @Override
    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    @Override
    public void requestAddPaymentMethod(String ticket) {
        // A new task is built on every call, with the ticket carried in a TelmexExtraParam.
        TelmexExtraParam extraParam = new TelmexExtraParam();
        extraParam.setTicket(ticket);
        AddPaymentMethodTask addPaymentMethodTask = new AddPaymentMethodTask(mContext, extraParam);
        addPaymentMethodTask.setOnRequestSuccess(result -> {
            try {
                // A missing or non-string "account" throws JSONException, which is reported
                // through the same presenter failure callback as a failed request.
                String account = result.getString("account");
                // A payment method is created with a fixed text key only on the first successful
                // add. Later adds only replace the account on the existing object.
                if (ViewUpsellTelmexModel.this.paymentMethod == null) {
                    ViewUpsellTelmexModel.this.paymentMethod = new PaymentMethod();
                    ViewUpsellTelmexModel.this.paymentMethod.setPaymentMethodText("TEXT_PGS_PAYMENT_MEXICO_TELMEXMEXICOGATE");
                }
                ViewUpsellTelmexModel.this.paymentMethod.setAccount(account);
                mPresenter.onSuccessPaymentMethodAdded(account);
            } catch (JSONException e) {
                mPresenter.onFailPaymentMethodAdded(e);
            }
        });
        addPaymentMethodTask.setOnRequestFailed(mPresenter::onFailPaymentMethodAdded);
        executeJWTRequest(addPaymentMethodTask);
    }

    @Override
    public boolean hasMonthlyOrWeeklySubscription() {
        // True only when a subscription has been set and its object id is exactly "20" or "30". A
        // null id gives false.
        return currentSubscription != null && ("20".equals(currentSubscription.getObjectId()) || "30".equals(currentSubscription.getObjectId()));
    }

    @Override
    public String getApaText(String key) {
        // Looks the key up in the metadata held by the ApaManager singleton.
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public boolean isOfferFamily() {
        // True only when an offer has been set and its product id equals "10".
        return this.offer != null && "10".equals(this.offer.getProductId());
    }

    @Override
    public void setCurrentSubscription(Subscription currentSubscription) {
        this.currentSubscription = currentSubscription;
    }

    @Override
    public boolean isUserCompleteData() {
        return UserUtils.userHasCompleteData(mContext);
    }
}
