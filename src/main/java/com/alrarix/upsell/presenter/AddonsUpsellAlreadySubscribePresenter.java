/*
 * Drives the upsell screen for a user who already has a subscription. init fills the view from the
 * model, or shows a retry dialog that closes the screen when the model has no product. A buy click
 * records a try event and may first ask the user to end a previous subscription, which is removed
 * from the model before buying. It then runs the model's purchase and maps success or failure to
 * dialogs. Each purchase stage sends an analytics event built from the model's current product,
 * and product types 201 and 202 get their own title, payment detail and activation routes.
 */
package com.alrarix.upsell.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.models.KindPurchase;
import com.alrarix.models.exceptions.CustomNetworkException;
import com.alrarix.models.exceptions.DisplayedException;
import com.alrarix.models.exceptions.SubsBuyException;
import com.alrarix.upsell.contract.AddonsUpsellAlreadySubscribeContract;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.Currency;
import java.util.Locale;

public class AddonsUpsellAlreadySubscribePresenter implements AddonsUpsellAlreadySubscribeContract.Presenter{

    /**
     * member variables
     */
    private final AddonsUpsellAlreadySubscribeContract.View view;
    private final AddonsUpsellAlreadySubscribeContract.Model model;

    /**
     * Analytics event names and parameter keys. QUANTITY_DEFAULT is sent as the quantity on try
     * and error events, never on success.
     */
    private final String PURCHASE_TRY = "purchase_try";
    private final String PURCHASE_ERROR = "purchase_error";
    private final String ERROR_TYPE = "error_type";
    private final String TRANSACTION_ID = "transaction_id";
    private final String QUANTITY = "quantity";
    private final String QUANTITY_DEFAULT = "1";

    public AddonsUpsellAlreadySubscribePresenter(AddonsUpsellAlreadySubscribeContract.View view,
                                          AddonsUpsellAlreadySubscribeContract.Model model){
        this.view = view;
        this.model = model;
    }

    @Override
    public void init() {
        // The type-specific configTitle and setDataInfo run after the generic setTitle and
        // setDataInfo calls on the view.
        if(model.hasProductUpsell()) {
            view.setTitle(model.getTitle());
            configTitle();
            view.setDataInfo(model.getPrice(), model.getPayment(),
                    model.getPeriodicity());
            setDataInfo();
            view.setTermsAndCondition(model.getTermsAndConditions());
            view.setLegal(model.getLegal());
        } else {
            // Both the retry and the dismiss actions close the screen, and no throwable is passed,
            // unlike the purchase retry.
            view.showRetryDialog(this.view::finish, this.view::finish, null);
        }
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

    @Override
    public void clickActive(int productType) {
        // Product type 201 opens the provision fragment and 202 opens the redeem-pincode fragment.
        // Any other value shows the "msg_try_it_again" text as a toast and goes back.
        if(productType == 201) {
            view.redirectProvisionFragment();
        } else if(productType == 202) {
            view.redirectRedeemPincodeFragment();
        } else {
            view.openToast(model.getApaText("msg_try_it_again"));
            view.goBackNavigation();
        }
    }

    @Override
    public void clickBuyConfirm(int productId) {
        // The try event is sent on every confirm click, before the finish-previous check. A retry
        // from the purchase error dialog calls this method again, so it logs another try.
        sendPurchaseAnalytics(KindPurchase.TRY,"", "");
        if(model.hasFinishPreviousSubscription(productId)) {
            // Here the purchase starts only from the dialog callback, after the model drops the
            // previous subscription product. Inside this lambda the name view is the callback
            // argument, not the field.
            view.showFinishDialog((view) -> {
                model.removeSubscriptionProduct();
                _clickBuyConfirm(productId);
            });
        } else {
            _clickBuyConfirm(productId);
        }
    }

    @Override
    public void clickChangePayment(int productId) {
        // Debe redireccionar hacia el nuevo fragmento de pagos.
        view.redirectPaymentFragment(model.getProductUpsell());

    }

    @Override
    public void clickSelectedPayment() {
        // Debe redireccionar hacia el nuevo fragmento de pagos.
        view.redirectPaymentFragment(model.getProductUpsell());

    }

    /**
     * Loading is shown here and hidden first in both callbacks. On success the result string
     * becomes the transaction id of the success event. Service products get a dialog whose text
     * keys are built from the product id; for example, id 7 gives
     * "plan_7_alert_suscription_success_title". Other products get the plain subscription dialog.
     */
    private void _clickBuyConfirm(int productId) {
        view.showLoading();
        model.buyConfirm(exchangeResult -> {
            view.hideLoadingImmediately();
            String id = exchangeResult;
            sendPurchaseAnalytics(KindPurchase.SUCCESS, id, "");
            if(model.isServiceProduct(productId)) {
                String titleTag = "plan_" + productId + "_alert_suscription_success_title";
                String msgTag = "plan_" + productId + "_alert_suscription_success_description";
                String btTag = "plan_" + productId + "_alert_suscription_success_button";
                view.showDialogSucessOrError(msgTag, titleTag, "", btTag, true, productId);
            } else {
                view.showSubscriptionDialog();
            }
        }, throwable -> {
            view.hideLoadingImmediately();
            // errorCode is the exception's own code for DisplayedException and SubsBuyException, a
            // fixed label for CustomNetworkException, and toString for anything else. It is used
            // only for the error event.
            String errorCode;
            if(throwable instanceof DisplayedException) {
                errorCode = ((DisplayedException)throwable).getCode();
                view.showSimpleAlert(throwable.getMessage());
            } else if(throwable instanceof SubsBuyException) {
                errorCode = ((SubsBuyException) throwable).getCode();
            } else if(throwable instanceof CustomNetworkException) {
                errorCode =  "TimeoutError or NoConnection";
            } else {
                errorCode = throwable.toString();
            }

            // A DisplayedException has already shown its message as a simple alert, so no second
            // dialog opens for it. Other errors get either the service-product failure dialog or a
            // retry dialog that restarts from clickBuyConfirm.
            if(!(throwable instanceof DisplayedException)) {
                if (model.isServiceProduct(productId)) {
                    String titleTag = "plan_" + productId + "_alert_suscription_failed_title";
                    String msgTag = "plan_" + productId + "_alert_suscription_failed_description";
                    String btTag = "plan_" + productId + "_alert_suscription_failed_button";
                    view.showDialogSucessOrError(msgTag, titleTag, "", btTag, false, productId);
                } else {
                    view.showRetryDialog(() -> clickBuyConfirm(productId), view::hideLoadingImmediately, throwable);
                }
            }
            // Sent for every failure kind, after any dialog has been shown.
            sendPurchaseAnalytics(KindPurchase.ERROR, "", errorCode);
        });
    }

    @SuppressLint("SwitchIntDef")
    private void setDataInfo() {
        int type = model.getProductType();
        // Types 201 and 202 show a type-specific payment detail from the model. Any other type
        // shows the active payment's icon and account when the model has a payment, or the
        // no-payment state otherwise.
        switch(type) {
            case 202:
            case 201:
                view.showPaymentDetail(type, model.getPaymentDetail(type));
                break;
            default:
                if(model.hasPayment()) {
                    view.showPaymentActive(type, model.getIconPayment(), model.getAccountPayment());
                } else {
                    view.showNotPaymentActive();
                }
                break;
        }
    }

    @SuppressLint("SwitchIntDef")
    private void configTitle() {
        int productType = model.getProductType();

        // Matches the routes in clickActive: 202 gets the pincode title, 201 the provision title
        // with the mobile icon, and any other type the generic title with the product icon.
        switch (productType) {
            case 202:
                view.showPincodeTitle();
                break;
            case 201:
                view.showProvisionTitle(model.getMobileIcon());
                break;

            default:
                view.showNewTitle(model.getIcon());
                break;
        }
    }

    /**
     * Builds one bundle and sends it under an event name picked by kindPurchase. The currency
     * comes from a locale of the store's country code and that country's language.
     * Currency.getInstance throws IllegalArgumentException when that country is not a supported
     * ISO 3166 code.
     */
    private void sendPurchaseAnalytics(KindPurchase kindPurchase, String transaction_id, String errorType) {
        Context context = MyApplication.getAppContext();
        String countryCode = Store.getCountryCode(context);
        String language = Store.getLangByCountry(countryCode);
        Locale locale = new Locale(language, countryCode);
        ProductUpsell productUpSell = model.getProductUpsell();

        Currency currency = Currency.getInstance(locale);
        Bundle analyticsParams = new Bundle();

        // TRY and ERROR replace the empty bundle with the product's event bundle at the top level.
        // SUCCESS keeps the empty bundle and nests a copy of the product bundle as the single
        // element of an "items" array, next to the transaction id.
        switch (kindPurchase) {
            case TRY:
                analyticsParams = SubscriptionAnalytics.getEventAnalyticsBundle(model.getProductUpsell());
                BaseAnalytics.putString(analyticsParams,QUANTITY, QUANTITY_DEFAULT);
                break;
            case ERROR:
                analyticsParams = SubscriptionAnalytics.getEventAnalyticsBundle(model.getProductUpsell());
                BaseAnalytics.putString(analyticsParams,ERROR_TYPE, errorType);
                BaseAnalytics.putString(analyticsParams,QUANTITY, QUANTITY_DEFAULT);
                break;
            case SUCCESS:
                Bundle itemAnalyticParams = SubscriptionAnalytics.getEventAnalyticsBundle(productUpSell);
                Parcelable[] productItem = {new Bundle(itemAnalyticParams)};
                BaseAnalytics.putParcelableArray(analyticsParams, "items", productItem);
                BaseAnalytics.putString(analyticsParams, TRANSACTION_ID, transaction_id);
                break;
        }
        // Currency, value and payment type are added for every kind, after the kind-specific keys.
        BaseAnalytics.putString(analyticsParams,"currency", currency.getCurrencyCode());
        BaseAnalytics.putDouble(analyticsParams,"value", SubscriptionAnalytics.getValue(productUpSell));
        BaseAnalytics.putString(analyticsParams,"payment_type", SubscriptionAnalytics.getPaymentMethodName(model.getIdPayment()));

        switch (kindPurchase) {
            case SUCCESS:
                model.sendEvent(context, "purchase", analyticsParams);
                break;
            case TRY:
                model.sendEvent(context, PURCHASE_TRY, analyticsParams);
                break;
            case ERROR:
                model.sendEvent(context, PURCHASE_ERROR, analyticsParams);
                break;
        }
    }

}
