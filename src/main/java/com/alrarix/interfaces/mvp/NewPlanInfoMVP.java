/*
 * Declares the contract for a subscription plan screen. The model exposes the current plan's
 * image, price, payment name and dates, and flags for which actions are allowed. The view has one
 * setter per field, plus dialogs for cancelling and for listing upsell products. Cancel and
 * confirm-cancel are separate presenter entries. The model's requestPlanCancellation reports
 * through a Boolean callback or an error callback instead of returning a value.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.Nullable;

import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.model.MySubscription;

import java.util.List;

public interface NewPlanInfoMVP {
    interface Presenter {
        void init();
        void onCancelSubscription();
        void onModifySubscription();
        void onConfirmCancelSubscription();
        /**
         * Presenter and model both declare comesFromUpsell and removeComesUpsell, so the presenter
         * can hand this flag straight to its model.
         */
        boolean comesFromUpsell();
        void removeComesUpsell();
    }
    interface View extends BaseMVP.View {
        void setPlanImage(int res);
        void setPlanPrice(String currentPrice);
        void setSubscriptionInfoVisible(boolean isUpDownSell);
        void setPaymentName(String paymentName);
        void setPaymentDate(String paymentDate);
        void setNextPaymentDate(String nextDate);
        void setBtnCancelVisibility(boolean show);
        void setBtnModifyVisibility(boolean show);
        void showCancelPlanDialog(int totalDays, String nextDate);
        void showAlertDialog(int message, @Nullable HomeAbstractDialogFragment.ButtonListener positive);
        /**
         * The promo id here is an int, the same type as the model's getPromoId, so that value can
         * be passed through unchanged.
         */
        void showProducts(List<ProductUpsell> products, int intPos, int promoId);
        void upgradeSubscriptionEvent();
        void showTerms(String terms);
        void showLegal(String legal);
    }
    interface Model extends BaseMVP.Model {
        MySubscription getMySubscription();
        int getImageResource();
        String getCurrentPrice();
        /**
         * The boolean chooses whether the date string is converted to local format before it is
         * returned.
         */
        String getNextPaymentDate(boolean convertToLocalFormat);
        String getPaymentName();
        String getPaymentDate();
        int getCurrentPlanId();
        boolean isCancelPlanEnabled();
        boolean isModifyPlanEnabled();
        void saveMySubscription();
        int getPromoId();
        String getPeriodicity();
        String getTermsAndConditions();
        String getLegalMessage();
        /**
         * Products arrive asynchronously through onSuccess or onError, not as a return value.
         */
        void getListProducts(GenericCallback<List<ProductUpsell>> onSuccess, ErrorCallback onError);
        void validateActions();
        boolean hasModifySubscription();
        boolean hasPaymentTypeGroup();
        void requestPlanCancellation(final GenericCallback<Boolean> onSuccess ,  final ErrorCallback onError);
        void removeComesUpsell();
        boolean comesFromUpsell();
        int getPaymentId();
    }
}
