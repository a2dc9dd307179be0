/*
 * Declares the contract for an upsell screen that shows one product's title, price, periodicity,
 * terms, legal text and payment state. The Presenter handles taps and asks the Model for display
 * data. It drives the View through display calls, dialogs and fragment redirects. Purchase runs
 * through Model.buyConfirm, whose String result or error arrives through callbacks. Each Presenter
 * click takes an int named typeUpgrade. The View and Model extend the BaseMVP base types, and the
 * Presenter does not.
 */
package com.alrarix.upsell.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.customviews.dialogs.DialogCustom;

public interface UpsellAlreadySubscribeContract {

    interface View extends BaseMVP.View {

        void showNewTitle(int titleRes);

        /**
         * The callback is typed Void, so completion is signalled without any value.
         */
        void showFinishDialog(GenericCallback<Void> resultCallBack);

        void setDataInfo(String title, String price, String periodicity);

        void setTermsAndCondition(String termsAndConditions);

        void setLegal(String legal);

        /**
         * The icon ints and account string have the same types as Model.getIcon or getMobileIcon,
         * getIconPayment and getAccountPayment.
         */
        void showPaymentActive(int icon, int iconPayment, String account);

        void showPaymentDetail(int iconPayment, String text);

        void showNotPaymentActive();

        /**
         * The CallbackConnection is the only hook the error dialog gives back to the caller, so
         * any retry logic has to live in it.
         */
        void showDialogError(String title, String text, String buttonText, DialogCustom.CallbackConnection callbackConnection);

        void showPincodeTitle();

        void redirectPincodeFragment();

        void redirectPaymentFragment(ProductUpsell productUpsell);

        void redirectRedeemPincodeFragment();

        void redirectProvisionFragment();

        void showProvisionTitle(int titleRes);

        void finish();

        void showSubscriptionDialog();
    }

    interface Model extends BaseMVP.Model {

        /**
         * A boolean guard that can be checked before the product-based getters such as
         * getProductUpsell are used.
         */
        boolean hasProductUpsell();

        String getTitle();

        String getPrice();

        String getPeriodicity();

        String getTermsAndConditions();

        String getLegal();

        ProductUpsell getProductUpsell();

        /**
         * Asynchronous: callers have to wait for resultCallback or errorCallback before treating
         * the purchase as done.
         */
        void buyConfirm(final GenericCallback<String> resultCallback, final ErrorCallback errorCallback);

        String getPayment();

        String getPaymentAnalytic();

        /**
         * Like getPaymentDetail, this takes an int type and does not read the product type stored
         * in the Model.
         */
        boolean hasFinishPreviousSubscription(int type);

        String getPaymentDetail(int type);

        boolean hasPayment();

        boolean hasMobilePayment();

        void removeSubscriptionProduct();

        int getIconPayment();

        int getIcon();

        int getMobileIcon();

        String getAccountPayment();

        void onDestroy();

        int getProductType();
    }

    interface Presenter {

        void init();

        /**
         * The typeUpgrade int comes from the caller on every click instead of being read from
         * Model.getProductType.
         */
        void clickActive(int typeUpgrade);

        void clickBuyConfirm(int typeUpgrade);

        void clickChangePayment(int typeUpgrade);

        void onDestroy();

        void clickSelectedPayment();

    }
}
