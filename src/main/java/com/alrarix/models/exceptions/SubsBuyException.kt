/*
 * Exception with a string code and a nullable message; the message is overridden as a property and
 * also handed to Exception, so both give the same value.
 */
package com.alrarix.models.exceptions

class SubsBuyException(val code: String, override val message: String?) : Exception(message) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class SubsBuyCode {
        companion object {
            const val PAYMENT_TYPE_NOT_AVAILABLE = "PAYMENT_TYPE_NOT_AVAILABLE"
            const val INVALID_USER_PAYMENT = "INVALID_USER_PAYMENT"
            const val PRODUCT_NOT_FOUND = "PRODUCT_NOT_FOUND"
            /**
             * The constant's name differs from its value, so a code from elsewhere must equal
             * SUBSCRIPTION_ALREADY_EXISTS to match.
             */
            const val ALREADY_EXISTS = "SUBSCRIPTION_ALREADY_EXISTS"
            const val INVALID_PRODUCT = "INVALID_PRODUCT"
            const val CANT_SUBSCRIBE_PRODUCT = "CANT_SUBSCRIBE_PRODUCT"
            const val BILLING_FAILED = "BILLING_FAILED"
            const val ALREADY_CANCELED = "ALREADY_CANCELED"
            /**
             * Has the same value as PAYMENT_NOT_FOUND in SubsCanceledException, so either constant
             * matches that code.
             */
            const val PAYMENT_NOT_FOUND = "USER_PAYMENT_NOT_FOUND"
        }
    }
}
