/*
 * Drives the add-on chooser screen. It builds an UpsellRepositoryImpl, passing the PaymentGroup
 * from the Bundle when one is present, and uses it to load the product list and to cancel a plan.
 * Loading the list also records whether the repository reported a payment group, so
 * hasPaymentGroup reflects the last successful load or the last setHasPaymentGroup call. The
 * remaining methods are helpers for the presenter: user-data and preview checks, a mobile-payment
 * check on a given product, and screen-name and selection analytics events sent through BaseModel.
 */
package com.alrarix.upsell.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentGroup;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UpsellRepositoryImpl;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.UpsellRepository;
import com.alrarix.upsell.contract.AddonsUpsellChooserMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;

import java.util.List;

public class AddonsUpsellChooserModel extends BaseModel implements AddonsUpsellChooserMVP.Model{

    private final Context context;
    private final Bundle bundle;
    private final UpsellRepository upsellRepository;
    /**
     * False until set, either by setHasPaymentGroup or by each successful getListProducts
     * response, which overwrites it even when the list turns out empty.
     */
    private boolean hasPaymentGroup;

    public AddonsUpsellChooserModel(Context context, Bundle bundle) {
        super(context);
        this.context = context;
        this.bundle = bundle;
        // A PaymentGroup in the Bundle is handed to the repository; without one the plain
        // constructor is used.
        if (bundle != null && bundle.containsKey(PaymentGroup.ID)){
            upsellRepository = new UpsellRepositoryImpl(context,
                    (PaymentGroup) bundle.getParcelable(PaymentGroup.ID));
        }else{
            upsellRepository = new UpsellRepositoryImpl(context);
        }
    }

    @Override
    public void setHasPaymentGroup(boolean hasPaymentGroup) {
        this.hasPaymentGroup = hasPaymentGroup;
    }

    @Override
    public boolean hasPaymentGroup() {
        return hasPaymentGroup;
    }

    @Override
    public boolean isUserCompleteData() {
        return UserUtils.userHasCompleteData(context);
    }

    @Override
    public void sendScreenName() {
        sendScreenName(context, "subscription_plans");
    }

    @Override
    public void cancelPendingRequests() {
        BaseRepository repository = this.upsellRepository;
        if (repository != null){
            repository.cancelPendingRequests();
        }
    }

    @Override
    public boolean hasMobilePayment(ProductUpsell productUpsell) {
        if (productUpsell == null || Util.isEmpty(productUpsell.getPaymentAvailableList())){
            return false;
        }

        for (PaymentUpsell paymentUpsell: productUpsell.getPaymentAvailableList()) {
            if (paymentUpsell.getId() == 1){
                return !Util.isEmpty(paymentUpsell.getAccount());
            }
        }
        return false;
    }

    /**
     * Sends the product's purchase id and its numeric id as a string to the repository;
     * productUpsell must not be null, since both values are read before the request is made.
     * Results and errors are relayed unchanged.
     */
    @Override
    public void requestPlanCancellation(GenericCallback<Boolean> callbackOnSuccess,
                                        ErrorCallback errorCallback, ProductUpsell productUpsell) {
         upsellRepository.planCancellation(new UpsellRepository.PlanCancellationCallback() {
             @Override
             public void onSuccess(boolean result) {
                 callbackOnSuccess.onSuccess(result);
             }

             @Override
             public void onError(Throwable throwable) {
                 errorCallback.onError(throwable);
             }
         },productUpsell.getPurchaseId(), String.valueOf(productUpsell.getId()));
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void sendEventPlan(int productType, String price) {

        String contentType = "suscripcion";
        Bundle eventParams = new Bundle();
        eventParams.putString("content_type", contentType);

        String itemID;
        String subscriptionName;
        String priceSubscription;
        String addOn;
        String buttonText;
        switch (productType){
            case 65:
                itemID = String.valueOf(65);
                subscriptionName = "quello semanal";
                priceSubscription = price;
                addOn = "quello semanal";
                buttonText = "suscribete a quello concerts";

                prepareEvent(itemID,subscriptionName,priceSubscription,addOn,buttonText);
                break;
            case 66:
                itemID = String.valueOf(66);
                subscriptionName = "quello mensual";
                priceSubscription = price;
                addOn = "quello mensual";
                buttonText = "suscribete a quello concerts";

                prepareEvent(itemID,subscriptionName,priceSubscription,addOn,buttonText);
                break;
            case 67:
                itemID = String.valueOf(67);
                subscriptionName = "stingray semanal";
                priceSubscription = price;
                addOn = "stingray semanal";
                buttonText = "suscribete a stingray karaoke";

                prepareEvent(itemID,subscriptionName,priceSubscription,addOn,buttonText);
                break;
            case 68:
                itemID = String.valueOf(68);
                subscriptionName = "stingray mensual";
                priceSubscription = price;
                addOn = "stingray mensual";
                buttonText = "suscribete a stingray karaoke";

                prepareEvent(itemID,subscriptionName,priceSubscription,addOn,buttonText);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a fresh parameter Bundle with content type "suscripcion" and the five given values
     * under fixed keys, then sends it as the "select_subscription" event.
     */
    private void prepareEvent(final String itemID, final String subscriptionName,
                              final String priceSubscription, final String addOn,
                              final String buttonText) {

        Bundle eventParams = new Bundle();
        eventParams.putString("content_type", "suscripcion");
        eventParams.putString("item_id", itemID);
        eventParams.putString("suscription_name", subscriptionName);
        eventParams.putString("price_subscription", priceSubscription);
        eventParams.putString("add_on", addOn);
        eventParams.putString("button_text", buttonText);

        sendEvent(context, "select_subscription", eventParams);
    }


    @Override
    public void getListProducts(GenericCallback<List<ProductUpsell>> callbackOnSuccess,
                                ErrorCallback callbackOnError) {

        // The payment-group flag is stored before the list is checked, so it is updated even when
        // the result is then reported as an error.
        upsellRepository.getListProducts(new UpsellRepository.ProductUpsellCallback() {
            @Override
            public void onSuccess(List<ProductUpsell> productUpsellList, boolean hasPaymentGroup) {
                setHasPaymentGroup(hasPaymentGroup);
                // A null or empty list becomes a generic Exception, so the success callback only
                // ever receives at least one product.
                if (Util.isEmpty(productUpsellList)) {
                    callbackOnError.onError(new Exception());
                } else {
                    callbackOnSuccess.onSuccess(productUpsellList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callbackOnError.onError(throwable);
            }
        });
    }

    @Override
    public boolean getSubscriptionFromSP() {
        // Returns whether the stored subscription is in preview, read from the MySubscription
        // singleton built from the application context rather than this model's context.
        return MySubscription.getInstance(MyApplication.getAppContext()).isPreview();
    }
}
