/*
 * Passes view events to the model. onAddPayment updates the product before asking the view to go
 * back and reload with it, the backend id and true.
 */
package com.alrarix.upsell.presenter

import com.alrarix.models.PaymentVO
import com.alrarix.payment_methods.contract.UpsellPaymentMethodsEditionMVP

class UpsellPaymentMethodsEditionPresenter(
    val view: UpsellPaymentMethodsEditionMVP.View,
    val model: UpsellPaymentMethodsEditionMVP.Model
) :
    UpsellPaymentMethodsEditionMVP.Presenter {

    override fun onAddPayment(paymentVO: PaymentVO) {
        // This must come before getProductUpsell so the view gets the updated product.
        model.setPaymentAccount(paymentVO)
        view.goBackAndReload(
            paymentVO,
            model.getProductUpsell(),
            paymentVO.idBackend,
            true
        )
    }

    override fun sendScreenName() {
        model.sendScreenName()
    }

}
