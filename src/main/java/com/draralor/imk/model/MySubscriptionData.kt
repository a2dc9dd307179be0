/*
 * Contract for subscription state. Only pincodeFinalDateSubscription is mutable, and dates, price
 * and the provision id are kept as strings rather than parsed types.
 */
package com.draralor.imk.model

interface MySubscriptionData {
    val isProvision: Boolean
    val isCanceled: Boolean
    val isCancelScheduled: Boolean
    val isCanceledCustom: Boolean
    val isHasPincode: Boolean
    var pincodeFinalDateSubscription: String
    val product: Int
    val productTypeId: Int
    val paymentType: String
    val dtExpiration: String
    val price: String
    val currencySymbol: String
    val pinCodeLeftTime: String
    val idTransaction: Int
    val idProvision: String
}
