/*
 * Holds the offer and current subscription for an upsell screen and sends profile and buy
 * requests, reporting each outcome to the presenter. Both requests pass through executeJWTRequest.
 * It sends a task that holds no JSON Web Token through a JwtAuthorizationRequestManager wrapping
 * the shared RequestMusicManager, and sends any other task straight to that manager. After a
 * successful buy, the buy task's token is copied onto both tasks, so later requests take the
 * direct route when that token is non-null.
 */
package com.alrarix.mvp.models;

import android.app.Activity;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.interfaces.mvp.UpsellAutocompleteMobileMVP;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.BuyConfirmTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.alrarix.requestmanager.RequestTask;

public class UpsellAutocompleteMobileModel implements UpsellAutocompleteMobileMVP.Model {

    private final Activity mContext;
    private final UpsellAutocompleteMobileMVP.Presenter mPresenter;
    /**
     * Created once in the constructor and reused, so every request call sets its callbacks again
     * on the same task instance.
     */
    private ProfileTask<ProfileResponse> mProfileTask;

    private Offer offer;
    private Subscription currentSubscription;
    private BuyConfirmTask mBuyTask;

    public UpsellAutocompleteMobileModel(UpsellAutocompleteMobileMVP.Presenter mPresenter, Activity mContext) {
        this.mPresenter = mPresenter;
        this.mContext = mContext;
        this.mProfileTask = new ProfileTask<>(this.mContext, "");
        this.mBuyTask = new BuyConfirmTask(this.mContext, null);
    }

    @Override
    public void requestProfile() {
        mProfileTask.setOnRequestSuccess(response -> {
            // The profile is handed over before the success callback, so the presenter already
            // holds it when notified.
            mPresenter.setProfile(response);
            mPresenter.onSuccessSubscription();
        });
        mProfileTask.setOnRequestFailed(throwable -> mPresenter.onFailRequest());
        executeJWTRequest(mProfileTask);
    }

    @Override
    public void requestBuy(Offer offer, ExtraParam extraParam) {
        // Uses the offer argument, not the stored offer field; a null offer throws
        // NullPointerException here.
        mBuyTask.setBuyToken(offer.getBuyToken());
        mBuyTask.setExtraParam(extraParam);
        mBuyTask.setOnRequestSuccess(buyConfirmationResponse -> {
            // Shares the buy task's token with both tasks, so the next profile or buy request can
            // skip the authorization wrapper.
            setTokenRequests(mBuyTask.getJsonWebToken());
            mPresenter.onSuccessBuyRequest();
        });
        mBuyTask.setOnRequestFailed(throwable -> mPresenter.onFailRequest());
        executeJWTRequest(mBuyTask);
    }

    @Override
    public Offer getOffer() {
        return offer;
    }

    @Override
    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    @Override
    public boolean hasMonthlyOrWeeklySubscription() {
        // Compares the object id with two fixed codes; putting the constant first keeps a null id
        // from throwing, and a null subscription gives false.
        return currentSubscription != null && ("20".equals(currentSubscription.getObjectId()) || "30".equals(currentSubscription.getObjectId()));
    }

    @Override
    public boolean isOfferFamily() {
        // False when no offer is set or its product id differs from the fixed code.
        return offer != null && "10".equals(offer.getProductId());
    }

    @Override
   public void setSubscription(Subscription subscription) {
        this.currentSubscription = subscription;
    }

    private void executeRequest(RequestTask mTask) {
        RequestMusicManager.getInstance().addRequest(mTask);
    }

    private void executeJWTRequest(JwtAuthorizationRequestTask requestTask) {
        // A task with no token yet goes through the authorization manager; one that already has a
        // token is queued directly.
        if (requestTask.getJsonWebToken() == null) {
            JwtAuthorizationRequestManager requestManager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
            requestManager.addRequest(requestTask);
        } else {
            executeRequest(requestTask);
        }
    }

    private void setTokenRequests(String token) {
        mBuyTask.setJsonWebToken(token);
        mProfileTask.setJsonWebToken(token);
    }
}
