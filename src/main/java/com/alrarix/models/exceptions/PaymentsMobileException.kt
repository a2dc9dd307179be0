/*
 * Extends Throwable rather than Exception, so catch (e: Exception) misses it; the allowed code
 * values live as constants in a nested annotation.
 */
package com.alrarix.models.exceptions

class PaymentsMobileException(
    val code: String, message: String?
) : Throwable(message) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class CodePaymentsMobile {
        companion object {
            const val INVALID_MSISDN = "INVALID_MSISDN"
            const val INVALID_OPTION = "INVALID_OPTION"
            const val INVALID_CODE = "INVALID_CODE"
        }
    }
}
