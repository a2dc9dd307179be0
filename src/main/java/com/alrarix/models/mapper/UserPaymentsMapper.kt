/*
 * Converts a UserPayments record into a PaymentUpsell keyed by its payment type id. The result
 * starts out VALID and not default. When details exist, it fills in the user payment id and the
 * default flag, and picks an account string by payment type. Type 20 also attaches a
 * CardPaymentMethod, built from the card token, client id and alias, as extraParam.
 */
package com.alrarix.models.mapper

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.credit_card.model.dao.CardPaymentMethod
import com.alrarix.upsell.model.vo.PaymentUpsell
import com.draralor.imk.model.UserPayments

@StabilityInferred(parameters = 0)
class UserPaymentsMapper : Mapper<UserPayments, PaymentUpsell<*>>() {
    override fun map(userPayment: UserPayments): PaymentUpsell<*> {
        val output = PaymentUpsell<Parcelable>(userPayment.idPaymentType)
        output.status = "VALID"
        output.isDefault = false

        // Without details, only the type, VALID status and isDefault false are assigned;
        // idUserPayment and account are left untouched.
        if (userPayment.details != null) {
            output.idUserPayment = userPayment.id
            output.isDefault = userPayment.details.isValid
            // Type ids other than 1, 2, 21 and 20 leave account unassigned.
            when (userPayment.idPaymentType) {
                1 -> output.account = userPayment.details.msisdn
                2, 21 -> output.account =
                    userPayment.details.phone

                20 -> {
                    output.account = userPayment.details.cardAlias
                    val cardPaymentMethod = CardPaymentMethod().apply {
                        cardToken = userPayment.details.token
                        clientId = userPayment.details.clientId
                        pan = userPayment.details.cardAlias
                    }
                    output.extraParam = cardPaymentMethod
                }
            }

        }
        return output
    }

    override fun reverseMap(userPayment: PaymentUpsell<*>): UserPayments {
        TODO("Not yet implemented")
    }
}
