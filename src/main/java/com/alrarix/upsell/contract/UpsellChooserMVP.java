/*
 * Declares the contract for choosing among upsell plans. The View lists products, with or without
 * payment method data, and shows alerts and a cancel-plan dialog. The Presenter is also the card
 * adapter's callback and clears a cache task through the Model. The Model loads products and
 * requests plan cancellation asynchronously through callback pairs. It also keeps a payment-group
 * flag and answers per-product mobile-payment checks.
 */
package com.alrarix.upsell.contract;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.adapters.CardPlanAdapter;
import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.model.vo.ProductUpsell;

import java.util.ArrayList;
import java.util.List;

public interface UpsellChooserMVP {

    interface View extends BaseMVP.View {

        void showProductsWithPaymentMethod(List<ProductUpsell> products);

        /**
         * Unlike showProductsWithPaymentMethod, this also takes a list of already selected
         * products for the View to reflect.
         */
        void showProducts(List<ProductUpsell> products, ArrayList<ProductUpsell> selected);

        void onAddPayment(PaymentVO paymentVO);

        void redirectPaymentFragment(ProductUpsell productUpsell);

        void showDialogItunes();

        void finish();

        void openURL(String urlLegal);

        void showAlertDialog(int textToShow, @Nullable HomeAbstractDialogFragment.ButtonListener listener);

        void hasPreviousSubscription();

        void redirectProfileFragment(ProductUpsell productUpsell);

        /**
         * Takes an int message argument with the previous product's name instead of a
         * ProductUpsell.
         */
        void showCancelPlanDialog(int message1, String previousProductName);

        void showCompareView(@NonNull ProductUpsell product);

        void showSimpleAlert(String fromSettings, DialogInterface.OnDismissListener dismissListener);
    }

    /**
     * Extending CardPlanAdapter.PlansAdapterCallback lets the Presenter be passed straight to that
     * adapter.
     */
    interface Presenter extends CardPlanAdapter.PlansAdapterCallback {

        void init(int productId);

        void onAddPayment(PaymentVO payment, ArrayList<ProductUpsell> planProductList);

        ArrayList<ProductUpsell> filterList(ArrayList<ProductUpsell> items);

        boolean hasPayment();

        /**
         * Exists on both Presenter and Model, so the View can trigger the clean-up without
         * reaching the Model.
         */
        void clearCacheTask();

        void onDestroy();

        /**
         * Takes no product, so the product passed to Model.requestPlanCancellation has to come
         * from state the Presenter keeps.
         */
        void onConfirmCancelSubscription();

        void sendScreenName();

        String getApaText(String apaCode);

        void continueAfterGrantAddressPermission();
    }

    interface Model extends BaseMVP.Model {

        void getListProducts(final GenericCallback<List<ProductUpsell>> resultCallback, final ErrorCallback errorCallback);

        boolean isUserCompleteData();

        String getApaText(String apaCode);

        void clearCacheTask();

        void sendScreenName();

        boolean hasMobilePayment(ProductUpsell productUpsell);

        /**
         * Paired with hasPaymentGroup as a stored flag, so it must be set before the read that
         * depends on it.
         */
        void setHasPaymentGroup(boolean b);

        boolean hasPaymentGroup();

        boolean getSubscriptionFromSP();

        /**
         * The Boolean outcome or an error arrives through the callbacks, and the product to cancel
         * is the last argument.
         */
        void requestPlanCancellation(GenericCallback<Boolean> genericCallback, ErrorCallback errorCallback, ProductUpsell currentProduct);
    }
}
