/*
 * Exception with a string code and a nullable message; its code constants sit in an annotation
 * that exists only at compile time.
 */
package com.alrarix.models.exceptions

class SubsCanceledException(val code: String, override val message: String?) : Exception(message) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class SubsCanceledCode {
        companion object {
            const val PAYMENT_NOT_FOUND = "USER_PAYMENT_NOT_FOUND"
            const val CANT_CANCEL = "CANT_CANCEL_SUBSCRIPTION"
            /**
             * Has the same value as ALREADY_CANCELED in SubsBuyException, so one code string
             * matches in both.
             */
            const val ALREADY_CANCELED = "ALREADY_CANCELED"
            const val NOT_FOUND = "SUBSCRIPTION_NOT_FOUND"
            const val ALREADY_SCHEDULED = "SUBSCRIPTION_CANCEL_ALREADY_SCHEDULED"
        }
    }
}
