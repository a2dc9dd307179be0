/*
 * Holds the user's payments, subscriptions and a family-plan flag read from JSON by Gson, and maps
 * one chosen subscription into each of four app-side subscription objects. Each getter asks
 * UserMeUtil to pick a subscription from this instance and returns a blank object when nothing is
 * picked. Otherwise it copies the dates, pincode, product, payment, transaction and cancel state,
 * with both credit counts fixed at "0". getMySubscription also writes the group manager flag into
 * the User saved in shared preferences, so calling it changes stored state.
 */
package com.draralor.imk.model

import android.os.Parcelable
import com.alrarix.interfaces.SubscriptionWrapper
import com.alrarix.utils.UserMeUtil
import com.google.gson.annotations.SerializedName
import com.draralor.imk.application.MyApplication
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, and the SerializedName
 * keys match the JSON field names.
 */
@Parcelize
data class UserMe(
    @SerializedName("userPayments")
    val userPayments: List<UserPayments>,
    @SerializedName("subscriptions")
    val subscriptions: List<Subscriptions>,
    @SerializedName("canSubscribeFamiliarPlan")
    val canSubscribeFamiliarPlan: Boolean = false
) : SubscriptionWrapper, Parcelable {

    /**
     * No-argument form with empty payment and subscription lists and the family-plan flag off.
     */
    constructor() : this(emptyList(), emptyList(), false)

    /**
     * Method to get the [MyDownloadsSubscription] object to be used by the App
     * @return MyDownloadsSubscription
     */
    override fun getDownloadSubscription(): MyDownloadsSubscription {
            val mySubscription = MyDownloadsSubscription()
            // When UserMeUtil.filterSubscriptionDownload yields null, the freshly built
            // MyDownloadsSubscription is returned with none of the fields below set.
            val downloadSubscription = UserMeUtil.filterSubscriptionDownload(this) ?: return mySubscription

            mySubscription.idSubscription = downloadSubscription.id
            // Both credit counts are reset to the string "0" whatever the subscription holds.
            mySubscription.setCurrDownloadCredits("0")
            mySubscription.setCurrStreamingCredits("0")
            mySubscription.setDtExpiration(downloadSubscription.dtExpiration)
            mySubscription.setHasPincode(downloadSubscription.hasPincode)
            val product = downloadSubscription.product
            if (product != null) {
                mySubscription.productId = product.id
                mySubscription.productName = product.name
                mySubscription.setPrice(product.price.toString())
                mySubscription.setCurrencySymbol(product.currencySymbol)
                mySubscription.modality = product.modality
                mySubscription.setProductType(product.type)
                mySubscription.setPlanType(product.typeDescription)
            }
            val payment = downloadSubscription.payment
            if (payment != null) {
                // The numeric payment type id is stored as text first; when the id is 6 the next
                // block overwrites it with "Provision" and sets the provision flag. For example,
                // id 3 leaves "3", while id 6 leaves "Provision".
                mySubscription.setPaymentType(payment.idPaymentType.toString())
                if (payment.idPaymentType == 6) {
                    mySubscription.setIsProvision(true)
                    mySubscription.setPaymentType("Provision")
                }
                // Copied for every payment, whether or not the payment type id is 6.
                mySubscription.productIdProvision = payment.idProvision.toString()
            }
            val pincode = downloadSubscription.pincode
            if (pincode != null) {
                mySubscription.setPinCodeName(pincode.name)
                mySubscription.setPinCodeLeftTime(pincode.finalDateSubscription)
            }
            val transaction = downloadSubscription.transaction
            if (transaction != null) {
                mySubscription.setIdTransaction(transaction.idLastTransaction)
            }
            // A scheduled cancel marks both flags true. Otherwise isCanceled is the inverse of
            // cancelable, so cancelable = false with no scheduled cancel still gives isCanceled =
            // true.
            if (downloadSubscription.cancelScheduled) {
                mySubscription.setIsCanceled(true)
                mySubscription.setCancelScheduled(true)
            } else {
                mySubscription.setIsCanceled(!downloadSubscription.cancelable)
            }
            return mySubscription
        }

    /**
     * Method to get the [MySubscription] object to be used by the App
     * @return MySubscription
     */
    override fun getMySubscription(): MySubscription {
            val mySubscription = MySubscription()
            // Uses UserMeUtil.filterSubscription, so this getter can pick a different subscription
            // than the download, Qello and Stingray getters.
            val subscription = UserMeUtil.filterSubscription(this) ?: return mySubscription

            mySubscription.setPreview(subscription.preview)
            mySubscription.setDtExpiration(subscription.dtExpiration)
            mySubscription.setHasPincode(subscription.hasPincode)
            mySubscription.setCurrDownloadCredits("0")
            mySubscription.setCurrStreamingCredits("0")
            val product = subscription.product
            if (product != null) {
                // Unlike the other three getters, the product id and type are turned into strings
                // before they are stored.
                mySubscription.productId = product.id.toString()
                mySubscription.productName = product.name
                mySubscription.setPrice(product.price.toString())
                mySubscription.setCurrencySymbol(product.currencySymbol)
                mySubscription.modality = product.modality
                mySubscription.setProductType(product.type.toString())
                mySubscription.setPlanType(product.typeDescription)
            }
            val payment = subscription.payment
            if (payment != null) {
                mySubscription.setPaymentType(payment.idPaymentType.toString())
                if (payment.idPaymentType == 6) {
                    // Only this mapping also sets the custom-canceled flag for payment type id 6.
                    mySubscription.setCanceledCustom(true)
                    mySubscription.setIsProvision(true)
                    mySubscription.setPaymentType("Provision")
                }
                mySubscription.productIdProvision = payment.idProvision.toString()
            }
            val pincode = subscription.pincode
            if (pincode != null) {
                mySubscription.setPinCodeName(pincode.name)
                mySubscription.setPinCodeLeftTime(pincode.finalDateSubscription)
                // The pincode end date is stored twice: as the left time and in its own field.
                mySubscription.pincodeFinalDateSubscription = pincode.finalDateSubscription
            }
            val transaction = subscription.transaction
            if (transaction != null) {
                mySubscription.setIdTransaction(transaction.idLastTransaction)
            }
            val group = subscription.group
            if (group != null) {
                // Each call that finds a group reloads the User from shared preferences, sets the
                // manager flag and saves it straight back. The load-modify-save order is needed so
                // the change persists, and it needs the application context to be available.
                val user = User.loadSharedPreference(MyApplication.getAppContext())
                user.setManagerGroup(group.isManager)
                user.saveSharedPreference(MyApplication.getAppContext())
            }
            if (subscription.cancelScheduled) {
                mySubscription.setIsCanceled(true)
                // A scheduled cancel here also sets the custom-canceled flag, as payment type id 6
                // does above.
                mySubscription.setCanceledCustom(true)
                mySubscription.setCancelScheduled(true)
            } else {
                mySubscription.setIsCanceled(!subscription.cancelable)
            }
            // Only reached when a subscription was found; with no subscription,
            // isFamilyPlanBlocked keeps the MySubscription default. When it is reached, a false
            // canSubscribeFamiliarPlan gives true.
            mySubscription.isFamilyPlanBlocked = !canSubscribeFamiliarPlan
            return mySubscription
        }

    /**
     * Method to get the [MyQelloSubscription] object to be used by the App
     * @return MyQelloSubscription
     */
    override fun getQelloSubscription(): MyQelloSubscription {
            val myQelloSubscription = MyQelloSubscription()
            // The blank MyQelloSubscription is returned when UserMeUtil.filterSubscriptionQello
            // finds no match.
            val qelloSubscription = UserMeUtil.filterSubscriptionQello(this) ?: return myQelloSubscription

            myQelloSubscription.idSubscription = qelloSubscription.id
            myQelloSubscription.setCurrDownloadCredits("0")
            myQelloSubscription.setCurrStreamingCredits("0")
            myQelloSubscription.setDtExpiration(qelloSubscription.dtExpiration)
            myQelloSubscription.setHasPincode(qelloSubscription.hasPincode)
            val product = qelloSubscription.product
            if (product != null) {
                myQelloSubscription.productId = product.id
                myQelloSubscription.productName = product.name
                myQelloSubscription.setPrice(product.price.toString())
                myQelloSubscription.setCurrencySymbol(product.currencySymbol)
                myQelloSubscription.modality = product.modality
                myQelloSubscription.setProductType(product.type)
                myQelloSubscription.setPlanType(product.typeDescription)
            }
            val payment = qelloSubscription.payment
            if (payment != null) {
                myQelloSubscription.setPaymentType(payment.idPaymentType.toString())
                // As in the other getters, payment type id 6 sets the provision flag and replaces
                // the numeric text with "Provision".
                if (payment.idPaymentType == 6) {
                    myQelloSubscription.setIsProvision(true)
                    myQelloSubscription.setPaymentType("Provision")
                }
                myQelloSubscription.productIdProvision = payment.idProvision.toString()
            }
            val pincode = qelloSubscription.pincode
            if (pincode != null) {
                myQelloSubscription.setPinCodeName(pincode.name)
                myQelloSubscription.setPinCodeLeftTime(pincode.finalDateSubscription)
            }
            // Here the cancel state is applied before the transaction id; the two touch separate
            // fields, so the order does not change the result.
            if (qelloSubscription.cancelScheduled) {
                myQelloSubscription.setIsCanceled(true)
                myQelloSubscription.setCancelScheduled(true)
            } else {
                myQelloSubscription.setIsCanceled(!qelloSubscription.cancelable)
            }
            val qelloTransaction = qelloSubscription.transaction
            if (qelloTransaction != null) {
                myQelloSubscription.setIdTransaction(qelloTransaction.idLastTransaction)
            }
            return myQelloSubscription
        }

    /**
     * Method to get the [MyStingraySubscription] object to be used by the App
     * @return MyStingraySubscription
     */
    override fun getStingraySubscription(): MyStingraySubscription {
            val myStingraySubscription = MyStingraySubscription()
            // The blank MyStingraySubscription is returned when
            // UserMeUtil.filterSubscriptionStingray finds no match.
            val stingraySubscription = UserMeUtil.filterSubscriptionStingray(this) ?: return myStingraySubscription

            myStingraySubscription.idSubscription = stingraySubscription.id
            myStingraySubscription.setCurrDownloadCredits("0")
            myStingraySubscription.setCurrStreamingCredits("0")
            myStingraySubscription.setDtExpiration(stingraySubscription.dtExpiration)
            myStingraySubscription.setHasPincode(stingraySubscription.hasPincode)
            val product = stingraySubscription.product
            if (product != null) {
                myStingraySubscription.productId = product.id
                myStingraySubscription.productName = product.name
                myStingraySubscription.setPrice(product.price.toString())
                myStingraySubscription.setCurrencySymbol(product.currencySymbol)
                myStingraySubscription.modality = product.modality
                myStingraySubscription.setProductType(product.type)
                myStingraySubscription.setPlanType(product.typeDescription)
            }
            val payment = stingraySubscription.payment
            if (payment != null) {
                myStingraySubscription.setPaymentType(payment.idPaymentType.toString())
                // Payment type id 6 is handled the same way as in the download and Qello mappings,
                // with no custom-canceled flag.
                if (payment.idPaymentType == 6) {
                    myStingraySubscription.setIsProvision(true)
                    myStingraySubscription.setPaymentType("Provision")
                }
                myStingraySubscription.productIdProvision = payment.idProvision.toString()
            }
            val pincode = stingraySubscription.pincode
            if (pincode != null) {
                myStingraySubscription.setPinCodeName(pincode.name)
                myStingraySubscription.setPinCodeLeftTime(pincode.finalDateSubscription)
            }
            val stingrayTransaction = stingraySubscription.transaction
            if (stingrayTransaction != null) {
                myStingraySubscription.setIdTransaction(stingrayTransaction.idLastTransaction)
            }
            // Same rule as the other getters: a scheduled cancel sets both flags, and otherwise a
            // non-cancelable subscription counts as canceled.
            if (stingraySubscription.cancelScheduled) {
                myStingraySubscription.setIsCanceled(true)
                myStingraySubscription.setCancelScheduled(true)
            } else {
                myStingraySubscription.setIsCanceled(!stingraySubscription.cancelable)
            }
            return myStingraySubscription
        }
}
