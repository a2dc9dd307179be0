/*
 * Declares the contract for choosing among add-on upsell plans. The View shows products and
 * dialogs. The Presenter doubles as the plan card adapter's callback, so card events reach it
 * directly. The Model loads the product list and requests plan cancellation asynchronously through
 * GenericCallback and ErrorCallback pairs. The View also acts as a permission-rejection listener,
 * and the Presenter has a separate entry point for resuming after an address permission is
 * granted. Cancelling uses a dialog on the View followed by a Presenter confirmation that carries
 * the chosen ProductUpsell.
 */
package com.alrarix.upsell.contract;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.adapters.AddonsCardPlanAdapter;
import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AddOnHomeMVP;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.user_data_permissions.PermissionDialogFragment;

import java.util.ArrayList;
import java.util.List;

public interface AddonsUpsellChooserMVP {

    interface View extends BaseMVP.View, PermissionDialogFragment.RejectDialogListener {

        void initializePager(int productId);

        void onAddPayment(PaymentVO paymentVO);

        void redirectPaymentFragment(ProductUpsell productUpsell);

        void showDialogSuccessOrError(String title, String text, String buttonText, String btnText2, AddOnHomeMVP.View.OnClickListener listener);

        void showDialogItunes();

        void finish();

        void openURL(String urlLegal);

        /**
         * The int initSuscruped travels with the list so the View can decide its starting position
         * or state from it.
         */
        void showProducts(List<ProductUpsell> productUpsellList, int initSuscruped);

        void showAlertDialog(int textToShow, @Nullable HomeAbstractDialogFragment.ButtonListener listener);

        int getCurrentTab();

        void hasPreviousSubscription();

        void handleIfComesFromFamiliarPlan();

        void redirectProfileFragment(ProductUpsell productUpsell);

        /**
         * Receives the ProductUpsell itself, which the View can hand back unchanged to
         * Presenter.onConfirmCancelSubscription.
         */
        void showCancelPlanDialog(ProductUpsell product, String productName);

        void showCompareView(@NonNull ProductUpsell product);

        void showSimpleAlert(String message, DialogInterface.OnDismissListener fromSettings);

        /**
         * Returns an int derived from the deep-link product id, the same kind of id that
         * Presenter.init receives.
         */
        int validateDeeplink(int productIdDeeplink);
    }

    /**
     * Extending the adapter's callback interface means a Presenter instance can be given straight
     * to the card adapter.
     */
    interface Presenter extends AddonsCardPlanAdapter.PlansAdapterCallback {

        void init(int productIdDeeplink);

        void onAddPayment(PaymentVO payment, ArrayList<ProductUpsell> planProductList);

        /**
         * Returns a list rather than being void, so callers should use the returned list; whether
         * it is a new list is up to the implementation.
         */
        ArrayList<ProductUpsell> filterList(ArrayList<ProductUpsell> items);

        boolean hasPayment();

        void onDestroy();

        void sendScreenName();

        String getApaText(String apaCode);

        void onConfirmCancelSubscription(ProductUpsell product);

        void continueAfterGrantAddressPermission();
    }

    interface Model extends BaseMVP.Model {

        /**
         * Asynchronous: the list arrives through resultCallback and failures through
         * errorCallback, so callers must wait for one of them before using products.
         */
        void getListProducts(final GenericCallback<List<ProductUpsell>> resultCallback, final ErrorCallback errorCallback);

        boolean isUserCompleteData();

        String getApaText(String apaCode);

        void sendScreenName();

        void sendEventPlan(int event, String productIdThread);

        boolean hasMobilePayment(ProductUpsell product);

        /**
         * This setter and hasPaymentGroup form a stored flag, so the setter must run before any
         * read that is meant to see the new value.
         */
        void setHasPaymentGroup(boolean hasPaymentGroup);

        boolean hasPaymentGroup();

        boolean getSubscriptionFromSP();

        /**
         * The callbacks come before the product here. A Boolean result reports the outcome, and
         * failures go to errorCallback.
         */
        void requestPlanCancellation(GenericCallback<Boolean> genericCallback, ErrorCallback errorCallback, ProductUpsell productUpsell);
    }
}
