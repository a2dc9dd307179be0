/*
 * Answers business questions over one ProfileResponse: which subscription is the active streaming
 * one, whether a payment method of a given kind is valid, and how the selected payment method
 * fills a PaymentTypeReq's user payment type. setUserPaymentType finds the first selected, valid
 * payment method and hands it to parserTypeMethod. That method copies the account into the
 * request's payment-type object and sets the current type from the request's store.
 */
package com.alrarix.models;

import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.PaymentTypeReq;

public class ProfileResponseBO {

    ProfileResponse profileResponse;
    private static final String STATUS_VALID = "VALID";

    public ProfileResponseBO(ProfileResponse profileResponse) {
        this.profileResponse = profileResponse;
    }

    /**
     * Returns the first subscription in list order whose object id is 10, 20, 30 or 40, or null
     * when none matches.
     */
    public Subscription getActiveSubscription() {
        for (Subscription subscription : profileResponse.getSubscriptions()) {
            if (validateStreaming(subscription)) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * Returns the first payment method whose text equals the argument ignoring case and whose
     * status is VALID in any case, or null.
     */
    public PaymentMethod hasPaymentTypeValid(String typePaymentTelcel) {
        if (!profileResponse.getPaymentMethods().isEmpty()) {
            for (PaymentMethod paymentMethod : profileResponse.getPaymentMethods()) {
                if (paymentMethod.getPaymentMethodText().equalsIgnoreCase(typePaymentTelcel))
                    if (paymentMethod.getStatus().equalsIgnoreCase(STATUS_VALID)) {
                        return paymentMethod;
                    }
            }
        }
        return null;
    }

    /**
     * Expects a non-null object id; the ids are the same set that ProfileResponse keeps when
     * filtering.
     */
    private boolean validateStreaming(Subscription subscription) {
        if (subscription.getObjectId().equalsIgnoreCase("10")) {
            return true;
        }
        if (subscription.getObjectId().equalsIgnoreCase("20")) {
            return true;
        }
        if (subscription.getObjectId().equalsIgnoreCase("30")) {
            return true;
        }
        if (subscription.getObjectId().equals("40")) {
            return true;
        }
        return false;
    }

    /**
     * Only the first method that is both selected and valid is used; without one, the request's
     * existing user payment type is returned unchanged, which may be null.
     */
    public PaymentTypeReq.UserPaymentType setUserPaymentType(ProfileResponse profileResponse, PaymentTypeReq mPaymentTypeReq) {
        for (PaymentMethod paymentMethod : this.profileResponse.getPaymentMethods()) {
            if (paymentMethod.isMethodSelected()&&paymentMethod.isValid()) {
                return parserTypeMethod(profileResponse, mPaymentTypeReq, paymentMethod);
            }
        }
        return mPaymentTypeReq.getUserPaymentType();
    }

    private PaymentTypeReq.UserPaymentType parserTypeMethod(ProfileResponse profileResponse, PaymentTypeReq mPaymentTypeReq, PaymentMethod paymentMethod) {
        // Reusing the request's object keeps fields set earlier; a newly built one is only
        // returned, not stored in the request.
        PaymentTypeReq.UserPaymentType usertPaymentType = mPaymentTypeReq.userPaymentType == null
                ?  new PaymentTypeReq.UserPaymentType()
                : mPaymentTypeReq.userPaymentType;
        PaymentType typeSelected = null;
        switch (paymentMethod.getPaymentMethodText()){
            case "TEXT_PGS_PAYMENT_MEXICO_TELMEXMEXICOGATE":
                typeSelected = mPaymentTypeReq.store.phone;
                usertPaymentType.phone = paymentMethod.getAccount();
                break;
            case "TEXT_PGS_PAYMENT_MEXICO_HUBGATE":
                typeSelected = mPaymentTypeReq.store.mobile;
                usertPaymentType.mobile = paymentMethod.getAccount();
                break;
            case "TEXT_PGS_PAYMENT_MEXICO_CREDITCARDGATE":
                typeSelected = mPaymentTypeReq.store.creditCard;
                usertPaymentType.creditCard = paymentMethod.getAccount();
                break;
            case "TEXT_PGS_PAYMENT_MEXICO_TARJETAPREPAGOGATE":
                typeSelected = mPaymentTypeReq.store.prepaidCard;
                PaymentTypeReq.PrepaidcardUserDetail detail = new PaymentTypeReq.PrepaidcardUserDetail();
                detail.cardNumber = paymentMethod.getAccount();
                usertPaymentType.prepaidCard = detail;
                break;
            case "TEXT_PGS_PAYMENT_MEXICO_ITUNESGATE":
                typeSelected = mPaymentTypeReq.store.itunes;
                break;
        }
        // An unknown method text or a null store entry leaves the current type fields as they
        // were; the iTunes case copies no account, only the type.
        if (typeSelected!=null) {
            usertPaymentType.current_payment_type = String.valueOf(typeSelected.getPaymentType());
            usertPaymentType.current_payment_type_name = typeSelected.getPaymentConfigName();
        }

        return usertPaymentType;
    }
}
