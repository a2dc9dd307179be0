/*
 * Holds the product passed in through the fragment arguments and lets the chooser screen list its
 * payment options, attach the user's chosen account to one of them, and load the user's saved
 * payment methods. The ProductUpsell is read once in the constructor and may be null, so each
 * method that uses it checks it first. setPaymentAccount changes the PaymentUpsell objects inside
 * that same product, and getProductUpsell then returns the changed object. Saved methods come from
 * PaymentMethodsRepositoryImpl and reach the caller through the success or error callback.
 */
package com.alrarix.upsell.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.credit_card.model.dao.CardPaymentMethod;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.mapper.PaymentUpselllMapper;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.PaymentMethodsRepositoryImpl;
import com.alrarix.repository.interfaces.PaymentMethodsRepository;
import com.alrarix.upsell.contract.UpsellChooserPaymentMethodMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UpsellChooserPaymentMethodModel extends BaseModel implements UpsellChooserPaymentMethodMVP.Model {
    /**
     * Null when the bundle was null or lacked the ProductUpsell.ID key; hasProductUpsell reports
     * this.
     */
    private final ProductUpsell productUpsell;
    private PaymentMethodsRepositoryImpl repository;

    public UpsellChooserPaymentMethodModel(Context context, Bundle bundle) {
        super(context);
        productUpsell = getProductUpsellFromBundle(bundle);
        repository = new PaymentMethodsRepositoryImpl(context);
    }

    private ProductUpsell getProductUpsellFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey(ProductUpsell.ID)) {
            return bundle.getParcelable(ProductUpsell.ID);
        } else {
            // A missing product is logged rather than thrown, so the model still builds and
            // answers with an empty list and no-op updates.
            GeneralLog.e(new RuntimeException("this fragment needs a ProductUpsell object"));
            return null;
        }
    }

    @Override
    public List<PaymentVO> getListPayments() {
        // Maps only when there is a product with a non-empty available list; otherwise a fresh
        // empty list is returned, never null.
        if (Objects.nonNull(productUpsell) && !Util.isEmpty(productUpsell.getPaymentAvailableList())) {
            return new PaymentUpselllMapper().map(productUpsell.getPaymentAvailableList());
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public boolean hasProductUpsell() {
        return Objects.nonNull(productUpsell);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setPaymentAccount(PaymentVO paymentVo) {
        if (!Objects.nonNull(productUpsell)) {
            return;
        }

        // Compares the backend id of the chosen PaymentVO with each available payment and stops at
        // the first match; with no match nothing changes.
        for (PaymentUpsell paymentUpsell : productUpsell.getPaymentAvailableList()) {
            if (paymentUpsell.getId() == paymentVo.getIdBackend()) {
                if ("CREDIT_CARD".equals(paymentVo.getId())) {
                    // An existing card extra keeps its token and PAN; only the card type and
                    // client id are refreshed from the chosen payment.
                    if (Objects.nonNull(paymentUpsell.getExtraParam()) && paymentUpsell.getExtraParam() instanceof CardPaymentMethod) {
                        CardPaymentMethod cardPaymentMethod = (CardPaymentMethod) paymentUpsell.getExtraParam();
                        cardPaymentMethod.setType(paymentVo.getCardFlag());
                        cardPaymentMethod.setClientId(paymentVo.getClientID());
                    } else {
                        // Without a card extra, one is built from the chosen payment's token,
                        // account, card flag and client id and stored on the matching entry.
                        CardPaymentMethod cardPaymentMethod = new CardPaymentMethod();
                        cardPaymentMethod.setCardToken(paymentVo.getCardToken());
                        cardPaymentMethod.setPan(paymentVo.getAccount());
                        cardPaymentMethod.setType(paymentVo.getCardFlag());
                        cardPaymentMethod.setClientId(paymentVo.getClientID());

                        paymentUpsell.setExtraParam(cardPaymentMethod);
                    }
                }
                // These three fields are copied for every payment type, card or not.
                paymentUpsell.setIdUserPayment(paymentVo.getIdUserPayment());
                paymentUpsell.setAccount(paymentVo.getAccount());
                paymentUpsell.setStatus(paymentVo.getStatus());
                break;
            }
        }
    }

    @Override
    public void getPaymentMethodsList(GenericCallback<List<PaymentVO>> callback, ErrorCallback errorCallback) {
        repository.getPaymentMethods(new PaymentMethodsRepository.PaymentMethodsCallback() {
            @Override
            public void onSuccess(PaymentGroup paymentGroup) {
                // A successful response with no payment methods becomes an error carrying a bare
                // Exception, so onSuccess is reached only with a non-empty list.
                if (!Util.isEmpty(paymentGroup.getPaymentVOList())) {
                    callback.onSuccess(paymentGroup.getPaymentVOList());
                } else {
                    errorCallback.onError(new Exception());
                }
            }

            @Override
            public void onError(Throwable error) {
                errorCallback.onError(error);
            }
        });
    }

    @Override
    public ProductUpsell getProductUpsell() {
        return productUpsell;
    }
}
