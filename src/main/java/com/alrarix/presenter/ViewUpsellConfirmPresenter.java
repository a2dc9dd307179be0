/*
 * Handles the confirmation step of a purchase. It shows the user's name, buys the model's offer,
 * then reloads the profile and takes its active subscription to finish the purchase or move to the
 * success screen. mProfile is set by setUserProfile and read by getCurrentSubscription, and
 * mSubscription holds the last subscription found. setModel must come before any request, and
 * setUserProfile must come before redirectSuccess or requestFinishPurchase, which both read the
 * stored profile.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ViewUpsellConfirmMVP;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.ViewUpsellConfirmModel;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class ViewUpsellConfirmPresenter implements ViewUpsellConfirmMVP.Presenter {

    private final ViewUpsellConfirmMVP.View mView;
    private ViewUpsellConfirmMVP.Model mModel;
    private User mUser;
    private ProfileResponse mProfile = null;
    private Subscription mSubscription = null;

    public ViewUpsellConfirmPresenter(ViewUpsellConfirmMVP.View view) {
        mView = view;
    }

    @Override
    public void setModel(ViewUpsellConfirmModel model) {
        mModel = model;
    }

    @Override
    public void setUser(User user) {
        mUser = user;
        // An empty name, as judged by Util.isEmpty, shows the email; otherwise the full name is
        // shown rather than getName.
        mView.setName(Util.isEmpty(mUser.getName()) ? mUser.getEmail() : mUser.getFullName());
    }

    @Override
    public void setUserProfile(ProfileResponse profile) {
        mProfile = profile;
    }

    @Override
    public void errorRequest(String errorMsg) {
        mView.hideLoadingImmediately();
        mView.showErrorMsg(errorMsg);
    }

    @Override
    public void getUserInfo() {
        mModel.getUser();
    }

    /**
     * Built fresh on each call, so it reflects the latest profile passed to setUserProfile.
     */
    private Subscription getCurrentSubscription() {
        ProfileResponseBO profileResponseBO = new ProfileResponseBO(mProfile);
        return profileResponseBO.getActiveSubscription();
    }

    @Override
    public void successFinishPurchase() {
        // Plan info leaves the back stack before either branch, so it is removed whether or not an
        // offer is bought.
        mView.removePlanInfoFromBackstack();

        if (mModel.hasOffer()) {
            buyOffer();
        } else {
            mView.redirectUpsell();
        }
    }

    @Override
    public void onSuccessBuy(Offer offer) {
        // The cached subscription is dropped before the profile is requested with true; cancelPlan
        // requests it with false.
        mModel.removeCacheSubscription();
        mModel.requestProfile(true);
    }

    @Override
    public void onFailBuy(Offer offer) {
        mView.hideLoadingImmediately();
        mView.showRetryBuy(offer);
    }

    private String getTAGAnalyticByOffer(Offer offer) {
        // A string switch throws NullPointerException on null, so getGatewayText must be non-null.
        // Two gateway texts share one label, and unknown texts give an empty label.
        switch (offer.getGatewayText()) {
            case "TEXT_PGS_GATEWAY_TELMEXMEXICOGATE":
                return "ANALYTICS_KEY_LABEL_TELCEL";
            case "TEXT_PGS_GATEWAY_CREDITCARDGATE":
                return "ANALYTICS_KEY_LABEL_CREDIT_CARD";
            case "TEXT_PGS_GATEWAY_TARJETAPREPAGOGATE":
                return "ANALYTICS_KEY_LABEL_PREPAID";
            case "TEXT_PGS_GATEWAY_HUBGATE":
                return "ANALYTICS_KEY_LABEL_TELCEL";
        }
        return "";
    }

    @Override
    public void buyOffer() {
        mModel.requestBuy(mModel.getOffer(), null);
    }

    @Override
    public void redirectSuccess() {
        mView.hideLoadingImmediately();

        mSubscription = getCurrentSubscription();

        // Without an active subscription the loading indicator is hidden and nothing else happens:
        // no redirect and no message.
        if (mSubscription != null) {
            mView.redirectSuccess(mModel.getOffer(), mSubscription, getTAGAnalyticByOffer(mModel.getOffer()));
        } else {
            mView.hideLoadingImmediately();
        }
    }

    @Override
    public void removeSubscription() {
        mModel.removeCacheSubscription();
    }

    @Override
    public void requestSubscription() {
        mModel.requestSubscription();
    }

    @Override
    public void cancelPlan() {
        mView.showLoading();
        mModel.requestProfile(false);
    }

    @Override
    public void requestFinishPurchase() {
        mSubscription = getCurrentSubscription();

        if (mSubscription != null) {
            // Finishing needs the active subscription's id; if none is found, only the loading
            // indicator is hidden.
            mModel.requestFinishPurchase(mSubscription.getId());
        } else {
            mView.hideLoadingImmediately();
        }
    }
}
