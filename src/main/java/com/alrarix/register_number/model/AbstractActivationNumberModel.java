/*
 * Shared model for the number-activation screens. It holds the entered number and an optional
 * upsell product, and it checks numbers against the store's phone-length limits. It forwards SMS
 * and confirmation requests to a PaymentMobileRepositoryImpl. Each request calls usesGatewayBr()
 * again to pick the GatewayBr or the default endpoint.
 */
package com.alrarix.register_number.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.StoreConfig;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.model.Store;

public abstract class AbstractActivationNumberModel extends BaseModel implements AbstractActivationNumberMVP.Model {
    /**
     * Protected so subclasses can issue their own requests through the same repository.
     */
    protected final PaymentMobileRepository paymentMobileRepository;
    private @Nullable
    ProductUpsell productUpsell;
    private String number;

    public AbstractActivationNumberModel(Context context) {
        super(context);
        paymentMobileRepository = new PaymentMobileRepositoryImpl(context);
    }

    public AbstractActivationNumberModel(Context context, Bundle params) {
        super(context);
        paymentMobileRepository = new PaymentMobileRepositoryImpl(context);
        if (params != null) {
            // Only this constructor sets the upsell product; it stays null when params is null or
            // has no ProductUpsell.ID entry.
            productUpsell = params.getParcelable(ProductUpsell.ID);
        }
    }

    @Override
    public void clearCacheSubscription() {
        MySubscriptionController.clearSubscriptionCache(context);
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Nullable
    @Override
    public ProductUpsell getProductUpsell() {
        return productUpsell;
    }

    @Override
    public boolean isClaro() {
        // True for every store except Mexico.
        return !Store.isMexico(context);
    }

    @Override
    public boolean isNumber(String number) {
        // Accepts one or more ASCII digits and nothing else: "123" passes, while "" and "12a"
        // fail. A null number throws NullPointerException.
        return number.matches("[0-9]+");
    }

    @Override
    public boolean isValidNumber(String number) {
        // Limits are read from metadata on every call, so a metadata update applies to the next
        // check.
        StoreConfig storeConfig = ApaManager.getInstance().getMetadata().getStoreConfig();
        // A non-numeric input fails before the length check. Both bounds are inclusive: with min
        // 10 and max 11, strings of 10 or 11 digits pass and strings of 9 or 12 digits fail.
        return isNumber(number) && (number.length() >= storeConfig.getPhone_min_digit() && number.length() <= storeConfig.getPhone_max_digit());
    }

    @Override
    public void requestConfirmCode(String number, String confirmCode, PaymentMobileRepository.AddMobilePaymentMethodCallback addMobilePaymentMethodCallback) {
        // The gateway is chosen per call, so a change in usesGatewayBr() between the SMS request
        // and this confirmation would send the two to different endpoints.
        if(usesGatewayBr()) {
            paymentMobileRepository.addMobilePaymentMethodGatewayBr(number, confirmCode, addMobilePaymentMethodCallback);
        } else {
            paymentMobileRepository.addMobilePaymentMethod(number, confirmCode, addMobilePaymentMethodCallback);
        }
    }

    @Override
    public void requestSMSCode(String number, PaymentMobileRepository.RequestSMSCodeCallback requestSMSCodeCallback) {
        if(usesGatewayBr()) {
            paymentMobileRepository.requestSMSForAssociationGatewayBr(number, requestSMSCodeCallback);
        } else {
            paymentMobileRepository.requestSMSForAssociation(number, requestSMSCodeCallback);
        }
    }

    @Override
    public void requestGetSubscription(PaymentMobileRepository.GetSubscriptionCallback getSubscriptionCallback) {
        paymentMobileRepository.requestSubscription(getSubscriptionCallback);
    }

    @Override
    public void setNumber(String number) {
        // getNumber returns null until this has been called.
        this.number = number;
    }
}
