/*
 * Declares the View, Presenter and Model contracts for a purchase-confirmation step. The presenter
 * is bound to the concrete ViewUpsellConfirmModel rather than a type parameter, and it receives a
 * User and a profile through setters. Its success and failure callbacks take the Offer involved.
 * The Model issues subscription, buy, profile and finish-purchase requests, none of which return a
 * value.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.ViewUpsellConfirmModel;
import com.draralor.imk.model.User;

public interface ViewUpsellConfirmMVP {
    interface View {
        void redirectUpsell();

        void showErrorMsg(String msg);

        void setName(String name);

        void redirectHome();

        void showLoading();

        void hideLoadingImmediately();

        void showRetryBuy(Offer offer);

        /**
         * Carries the bought offer, the resulting subscription and a code string together, so the
         * success screen needs all three at once.
         */
        void redirectSuccess(Offer offer, Subscription subscription, String code);

        void removePlanInfoFromBackstack();
    }

    interface Presenter {
        void setModel(ViewUpsellConfirmModel mModel);

        void setUser(User user);

        void requestSubscription();

        void errorRequest(String msg);

        void onSuccessBuy(Offer offer);

        void onFailBuy(Offer offer);

        void buyOffer();

        void getUserInfo();

        void removeSubscription();

        void setUserProfile(ProfileResponse userProfile);
        void requestFinishPurchase();
        void successFinishPurchase();

        void redirectSuccess();

        void cancelPlan();
    }

    interface Model {
        void requestSubscription();

        void getUser();

        boolean hasOffer();

        Offer getOffer();

        void requestBuy(Offer offer, ExtraParam extraParam);

        void removeCacheSubscription();

        /**
         * The boolean lets callers choose between a cached profile and a fresh one.
         */
        void requestProfile(boolean forceCache);
        void requestFinishPurchase(final String sku);
    }
}
