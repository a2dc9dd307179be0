/*
 * Declares the contract for an add-on upsell screen that shows one product's title, price,
 * periodicity, terms and legal text, plus the state of its payment method. The Presenter takes
 * user actions and asks the Model for display data and payment details. It pushes the results to
 * the View as display calls, dialogs or fragment redirects. Purchase goes through the Model's
 * buyConfirm, which reports back through callbacks instead of a return value. The View and Model
 * build on the shared BaseMVP types, while the Presenter does not.
 */
package com.alrarix.upsell.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.upsell.model.vo.ProductUpsell;

public interface AddonsUpsellAlreadySubscribeContract {

    interface View extends BaseMVP.View {

        void showNewTitle(int titleRes);

        /**
         * The callback's type parameter is Void, so whatever completion it signals carries no data
         * back to the caller.
         */
        void showFinishDialog(GenericCallback<Void> resultCallBack);

        void setDataInfo(String title, String price, String periodicity);

        void setTermsAndCondition(String termsAndConditions);

        void setLegal(String legal);

        /**
         * The two int icons and the account string have the same types as the Model's icon getters
         * and getAccountPayment.
         */
        void showPaymentActive(int icon, int iconPayment, String account);

        void showPaymentDetail(int iconPayment, String text);

        void showNotPaymentActive();

        void showDialogSucessOrError(String title, String text, String buttonText, String btnText2, boolean fromSettings, int iconRes);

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

        boolean hasProductUpsell();

        /**
         * Keyed by an int type, like hasFinishPreviousSubscription and getPaymentDetail, and
         * unlike the no-argument getters around it.
         */
        boolean isServiceProduct(int type);

        String getTitle();

        String getPrice();

        String getPeriodicity();

        String getTermsAndConditions();

        String getLegal();

        ProductUpsell getProductUpsell();

        /**
         * The result or failure arrives later through one of the two callbacks. A caller must not
         * treat the purchase as finished when this method returns.
         */
        void buyConfirm(final GenericCallback<String> resultCallback, final ErrorCallback errorCallback);

        String getPayment();

        String getPaymentAnalytic();

        boolean hasFinishPreviousSubscription(int type);

        String getPaymentDetail(int type);

        boolean hasPayment();

        boolean hasMobilePayment();

        /**
         * Has no return value or callback, so nothing here signals whether the removal succeeded.
         */
        void removeSubscriptionProduct();

        int getIconPayment();

        String getIdPayment();

        int getIcon();

        int getMobileIcon();

        String getAccountPayment();

        void onDestroy();

        int getProductType();
    }

    interface Presenter {

        void init();

        /**
         * Each click method takes the int product type as an argument, so the Presenter does not
         * rely only on Model.getProductType.
         */
        void clickActive(int productType);

        void clickBuyConfirm(int productType);

        void clickChangePayment(int productType);

        void onDestroy();

        void clickSelectedPayment();

    }
}
