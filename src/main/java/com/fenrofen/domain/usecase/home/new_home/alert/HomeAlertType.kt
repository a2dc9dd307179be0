/*
 * Gives each kind of home alert its own subclass, so a caller can branch on the subtype while the
 * texts to display travel with it as AlertFields. Being Parcelable, an alert can be written into a
 * Bundle or Intent and read back as the same subtype.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.os.Parcelable

import com.fenrofen.entity.home.new_home.alert.AlertFields

import kotlinx.parcelize.Parcelize

@Parcelize
sealed class HomeAlertType(open var fields: AlertFields) : Parcelable {
    @Parcelize
    class Msisdn(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class BackgroundRestricted(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class PinCode(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class Subscription(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class PinCodeSubscription(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class FreeAccount(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class PremiumAccount(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class RateUs(override var fields: AlertFields = AlertFields()) : HomeAlertType(fields)
    @Parcelize
    class HeaderEnrichmentResult(override var fields: AlertFields) : HomeAlertType(fields)
    @Parcelize
    class HeaderEnrichmentMerge(override var fields: AlertFields) : HomeAlertType(fields)
}
