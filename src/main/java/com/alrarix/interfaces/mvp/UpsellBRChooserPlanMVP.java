/*
 * Declares the contract for choosing a plan: the presenter asks the model to requestList, gets a
 * ProductsReq back through onSuccessPlans or an argument-free onFailPlans, and drives the view's
 * addOffer and changeSelectedPlan.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.CardPlan;
import com.alrarix.models.ProductsReq;

import javax.annotation.Nonnull;

/**
 * Contract interface for BR ChooserPlan
 */
public interface UpsellBRChooserPlanMVP {

    interface View {
        void showLoading();

        void addOffer(CardPlan cardPlan);

        void finishActivity();

        void retryRequest();

        void hideLoadingImmediately();

        void changeSelectedPlan(ProductsReq.Product product);
    }

    interface Presenter<T> {
        void onSelectedCardPlan(CardPlan cardPlan);

        void getPlans();

        void onSuccessPlans(ProductsReq productsReq);

        void onFailPlans();

        void setModel(@Nonnull T model);
    }

    interface Model {

        void requestList();
    }
}
