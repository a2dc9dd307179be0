/*
 * Immutable holder of user, device, plan and token strings; every field defaults to empty, so
 * callers may fill only some.
 */
package com.fenrofen.entity.common

data class EngagementCommon(
    val socialId: String = "",
    val partnerUserId: String = "",
    val country: String = "",
    val os: String = "",
    val version: String = "",
    val device: String = "",
    val subscriptionTypeMethod: String = "",
    val paymentMethod: String = "",
    val userType: String = "",
    val planName: String = "",
    val token: String = ""
)
