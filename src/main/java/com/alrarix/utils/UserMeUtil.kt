/*
 * Picks one subscription out of a UserMe by product id, and each function has its own fixed id
 * list. Each one relies on Kotlin's single, which throws when no element matches or when more than
 * one does. The catch turns both cases into null, so callers get a subscription only when exactly
 * one fits.
 */
package com.alrarix.utils

import com.alrarix.models.ProductItem
import com.draralor.imk.model.Subscriptions
import com.draralor.imk.model.UserMe

object UserMeUtil {

    @JvmStatic
    fun filterSubscription(userMe: UserMe) : Subscriptions? {
        var targetSuscription : Subscriptions?

        try {
            // With ids 38 and 64 both present, single throws and the result is null. A
            // subscription whose product is null gives a null id, which never matches the list.
            targetSuscription = userMe.subscriptions.single { subscription ->
                subscription.product?.id in listOf(38,39,64)
            }
        }catch (exception: Exception){
            targetSuscription = null
        }

        return targetSuscription
    }


    @JvmStatic
    fun filterSubscriptionDownload(userMe: UserMe) : Subscriptions? {
        var targetSuscription : Subscriptions?

        try {
            targetSuscription = userMe.subscriptions.single { subscription ->
                subscription.product?.id in listOf(5,4)
            }
        }catch (exception: Exception){
            targetSuscription = null
        }

        return targetSuscription
    }

    @JvmStatic
    fun filterSubscriptionGetwayBr(userMe: UserMe, productItem: ProductItem): Subscriptions? {
        var targetSuscription: Subscriptions?

        try {
            // First narrows to subscriptions whose id equals the given item's id, so a match also
            // needs that id to be in the list. Two subscriptions with the same product id still
            // make single throw and yield null.
            targetSuscription = userMe.subscriptions.filter { it.product?.id == productItem.id }
                .single { subscription ->
                    subscription.product?.id in listOf(38, 39, 64, 65, 67, 66, 68)
                }

        } catch (exception: Exception) {
            targetSuscription = null
        }

        return targetSuscription
    }


    @JvmStatic
    fun filterSubscriptionQello(userMe: UserMe) : Subscriptions? {
        var targetSuscription : Subscriptions?

        try {
            targetSuscription = userMe.subscriptions.single { subscription ->
                subscription.product?.id in listOf(65,66)
            }
        }catch (exception: Exception){
            targetSuscription = null
        }

        return targetSuscription
    }

    @JvmStatic
    fun filterSubscriptionStingray(userMe: UserMe) : Subscriptions? {
        var targetSuscription : Subscriptions?

        try {
            targetSuscription = userMe.subscriptions.single { subscription ->
                subscription.product?.id in listOf(68,67)
            }
        }catch (exception: Exception){
            targetSuscription = null
        }

        return targetSuscription
    }

}
