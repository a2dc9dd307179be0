/*
 * Mobile-flow model that reads its launch Bundle for a payment method, a title and a pin-code
 * flag, on top of the shared activation behavior. It keeps the bundle it was given, and each
 * getter checks for a null bundle before reading from it.
 */
package com.alrarix.register_number.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.contract.MobileActivationNumberMVP;
import com.alrarix.register_number.contract.PaymentMobileRepository;

public class MobileActivationNumberModel extends AbstractActivationNumberModel implements MobileActivationNumberMVP.Model {
    private final Bundle bundle;
    /**
     * Stays false when there is no bundle or no isPinCode key.
     */
    private boolean isPincode = false;

    public MobileActivationNumberModel(Context context, Bundle bundle){
        super(context, bundle);
        this.bundle = bundle;
        if (bundle != null) {
            isPincode = bundle.getBoolean("isPinCode", false);
        }
    }

    @Override
    public String getTitleBundle() {
        // Returns an empty string when the bundle is null or has no title key; use hasTitleBundle
        // to tell these cases from an explicit empty title.
        return bundle != null ? bundle.getString("BUNDLE_TITLE", "") : "";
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
    public PaymentVO getPaymentVO() {
        // Null when the bundle is null or has no PAYMENT_METHOD entry.
        return bundle != null && bundle.containsKey("PAYMENT_METHOD") ? bundle.getParcelable("PAYMENT_METHOD") : null;
    }

    @Override
    public boolean hasTitleBundle() {
        // Checks only that the key is present, so a key mapped to null or to an empty string still
        // counts.
        return bundle != null && bundle.containsKey("BUNDLE_TITLE");
    }
}
