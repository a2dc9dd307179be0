/*
 * Throwable with a string code and a non-null message; because it does not extend Exception, catch
 * blocks for Exception skip it.
 */
package com.alrarix.models.exceptions

class RedeemPrepaidCardException(
    val code: String, message: String
) : Throwable(message) {
    /**
     * SOURCE retention keeps this annotation out of compiled output, so at runtime only its
     * constant strings are left to compare against code.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CodeRedeemPrepaidCard {
        companion object {
            const val PAYMENT_DOES_NOT_EXISTS = "PAYMENT_DOES_NOT_EXISTS"
            const val MOBILE_PAYMENT_DOES_NOT_EXISTS = "MOBILE_PAYMENT_DOES_NOT_EXISTS"
            const val PROMOTION_LOT_EXPIRED = "PROMOTION_LOT_EXPIRED"
            const val INVALID_PINCODE_LENGTH = "INVALID_PINCODE_LENGTH"
            const val CARD_NOT_FOUND = "CARD_NOT_FOUND"
            const val CARD_IS_NOT_AVAILABLE = "CARD_IS_NOT_AVAILABLE"
            const val CARD_IS_NOT_ACTIVE = "CARD_IS_NOT_ACTIVE"
        }
    }
}
