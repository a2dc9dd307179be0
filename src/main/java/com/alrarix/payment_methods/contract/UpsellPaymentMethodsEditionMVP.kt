/*
 * Declares the model, view and presenter contracts for editing payment methods during an upsell;
 * the view has two goBackAndReload overloads, one carrying payment and product details, one an
 * action code.
 */
package com.alrarix.payment_methods.contract

import com.alrarix.interfaces.mvp.BaseMVP
import com.alrarix.models.PaymentVO
import com.alrarix.upsell.model.vo.ProductUpsell

interface UpsellPaymentMethodsEditionMVP {
    interface Model : BaseMVP.Model {
        fun setPaymentAccount(paymentVO: PaymentVO)
        fun sendScreenName()
        fun getProductUpsell(): ProductUpsell
    }

    interface View : BaseMVP.View {
        fun goBackAndReload(paymentVO: PaymentVO, productUpsell: ProductUpsell, idBackend: Int, hasGooglePlay: Boolean)
        fun goBackAndReload(action: Int)
    }

    interface Presenter {
        fun onAddPayment(paymentVO: PaymentVO)
        fun sendScreenName()
    }
}
