/*
 * Carries a finished mobile payment's user payment id and provision flag.
 */
package com.alrarix.models

class PaymentsMobileFinishResponse(
    val idUserPayment: Int,
    val isProvision: Boolean
)
