/*
 * Converts gateway login data into the LoginRegisterReq model. Profile fields and subscriptions go
 * into a ProfileLogin and store fields into a Store, and the two are paired in the request.
 * Subscriptions are mapped one for one by toMySubscription.
 */
package com.fenrofen.utils

import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.ProfileLogin
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.Store

import java.util.ArrayList

import unnamed.LoginRegisterReqGateway
import unnamed.SubscriptionGateway

fun LoginRegisterReqGateway.toLoginRegisterReq(): LoginRegisterReq {
    val profile = this.profile
    val store = this.store
    val profileLogin = ProfileLogin().also {
        it.id = profile.id.toString()
        it.token = profile.token
        it.name = profile.name
        it.email = profile.email
        // Response and netUserType are fixed values here, not copied from the gateway profile.
        it.response = "success"
        it.social_id = profile.socialId
        it.netUserType = ""
        it.preview = profile.preview
        it.setSubscriptions(profile.subscriptions.toMySubscription())
    }
    val storeLogin = Store().also {
        it.id = store.id.toString()
        it.name = store.name
        // A missing country or currency leaves these fields null.
        it.isoCountryCode = store.country?.isoCountryCode
        it.currencySymbol = store.currency?.symbol
    }
    return LoginRegisterReq(profileLogin, storeLogin)
}

fun ArrayList<SubscriptionGateway>.toMySubscription(): Array<MySubscription> {
    val array = mutableListOf<MySubscription>()
    // Order is kept, and each subscription is marked as not a preview.
    for (subscription in this) {
        val mySubscription = MySubscription()
        mySubscription.setPreview(false)
        // Calling toString on a null product or id gives the text "null" rather than a null value,
        // unlike the name and modality fields.
        mySubscription.productId = subscription.product?.id.toString()
        mySubscription.setPlanType(subscription.product?.planType)
        mySubscription.productName = subscription.product?.name
        mySubscription.setDtExpiration(subscription.expiration)
        mySubscription.setPrice(subscription.product?.price)
        mySubscription.idPaymentType = subscription.paymentType.toString()
        mySubscription.modality = subscription.product?.modality
        mySubscription.setProductType(subscription.product?.productType.toString())
        mySubscription.productIdProvision = subscription.product?.productIdProvision.toString()
        array.add(mySubscription)
        subscription.status
    }
    return array.toTypedArray()
}
