/*
 * Applies a chosen payment to the matching entry in the product's list of available payments and
 * gives that same product back to the presenter. setPaymentAccount finds the entry by backend id
 * and adds or updates card details for credit cards. It then copies the account and status.
 * getProductUpsell returns the changed object, so it shows the edits only once setPaymentAccount
 * has run.
 */
package com.alrarix.upsell.model

import android.content.Context

import com.alrarix.credit_card.model.dao.CardPaymentMethod
import com.alrarix.models.PaymentVO
import com.alrarix.mvp.models.BaseModel
import com.alrarix.payment_methods.contract.UpsellPaymentMethodsEditionMVP
import com.alrarix.repository.PaymentMethodsRepositoryImpl
import com.alrarix.upsell.model.vo.ProductUpsell

class UpsellPaymentMethodsEditionModel(ctx: Context, var productUpsellR: ProductUpsell) :
    BaseModel(ctx),
    UpsellPaymentMethodsEditionMVP.Model {

    private val repository: PaymentMethodsRepositoryImpl = PaymentMethodsRepositoryImpl(context)

    override fun setPaymentAccount(paymentVO: PaymentVO) {
        // Only the first entry whose id equals idBackend is changed. If no entry matches, nothing
        // happens.
        for (paymentUpsell in productUpsellR.paymentAvailableList) {
            if (paymentUpsell.id == paymentVO.idBackend) {
                if (paymentVO.id == "CREDIT_CARD") {
                    // An existing card object keeps its token and pan, and only its type and
                    // client id are updated.
                    if (paymentUpsell.getExtraParam() != null && paymentUpsell.getExtraParam() is CardPaymentMethod) {
                        val cm = paymentUpsell.getExtraParam() as CardPaymentMethod
                        cm.type = paymentVO.cardFlag
                        cm.clientId = paymentVO.clientID
                    } else {
                        val cm = CardPaymentMethod()
                        cm.cardToken = paymentVO.cardToken
                        cm.pan = paymentVO.account
                        cm.type = paymentVO.cardFlag
                        cm.clientId = paymentVO.clientID

                        paymentUpsell.extraParam = cm
                    }
                }

                // These two fields are set for every payment kind, not only for credit cards.
                paymentUpsell.account = paymentVO.account
                paymentUpsell.status = paymentVO.status

                break
            }
        }
    }

    override fun getProductUpsell(): ProductUpsell {
        return productUpsellR
    }

    override fun sendScreenName() {
        sendScreenName(context, "subscription_payments")
    }

}
