/*
 * Builds analytics payloads for subscription products from a ProductUpsell.
 * getEventAnalyticsBundle derives the category from the product's UI type and the name and plan
 * type from the product id. It writes them, with the price, into a Bundle through the
 * BaseAnalytics helpers. Subscription-only fields are added only when the category is suscripcion.
 * Prices are parsed by dropping every character except digits and dots, and getPaymentMethodName
 * turns payment ids into analytics labels, picking the mobile carrier by store country.
 */
package com.alrarix.analytics

import android.os.Bundle

import com.alrarix.upsell.model.vo.ProductUI
import com.alrarix.upsell.model.vo.ProductUpsell
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.Store

class SubscriptionAnalytics : BaseAnalytics() {

    companion object {
        private const val PAYMENT_METHOD_NAME_ITUNES = "iTunes"
        const val PAYMENT_METHOD_NAME_CLARO = "claro"
        const val PAYMENT_METHOD_NAME_TELCEL = "telcel"
        private const val PAYMENT_METHOD_NAME_TELMEX = "telmex"
        private const val PAYMENT_METHOD_NAME_TDC = "tdc"

        private const val CONTENT_TYPE_SUSCRIPCION = "suscripcion"
        private const val CONTENT_TYPE_PINCODE = "pincode"
        private const val CONTENT_TYPE_LINK = "link"
        private const val CONTENT_TYPE_PROVISION = "provision"
        private const val CONTENT_TYPE_PAYMENT_METHOD = "payment_method"

        const val EVENT_NAME_SELECT_PAYMENT_METHOD = "select_payment_method"

        const val LABEL_STEP = "step"
        const val STEP_NUMBER = "number"
        const val STEP_REGISTER = "register"
        const val STEP_RESEND = "resend"


        @JvmStatic
        fun getEventAnalyticsBundle(productUpsell: ProductUpsell?): Bundle {
            val planType = getPlanType(productUpsell)
            val productUI = productUpsell?.productUI
            // A null product or productUI gives a null category, so nothing past item_name is
            // written.
            val itemCategory = productUI.getItemCategory()
            return Bundle().apply {
                BaseAnalytics.putString(
                    this,
                    "item_name",
                    getItemName(productUpsell)
                )
                if (CONTENT_TYPE_SUSCRIPCION == itemCategory) {
                    BaseAnalytics.putString(
                        this,
                        "item_category",
                        itemCategory
                    )
                    BaseAnalytics.putString(
                        this,
                        "item_id",
                        productUI?.id.toString()
                    )
                    BaseAnalytics.putFloat(
                        this,
                        "price",
                        getPrice(productUpsell)
                    )
                    BaseAnalytics.putString(
                        this,
                        "item_variant",
                        planType
                    )
                }
            }
        }

        @JvmStatic
        fun getItemName(productUpsell: ProductUpsell?): String? {
            return when (productUpsell?.id) {
                64 -> "ilimitado familiar"
                39 -> "ilimitado mensual"
                66 -> "stingray quello mensual"
                68 -> "stingray karaoke mensual"
                38 -> "ilimitado semanal"
                65 -> "stingray quello semanal"
                67 -> "stingray karaoke semanal"
                0 -> null
                5 -> null
                -1 -> null
                -2 -> null
                202 -> null
                201 -> null
                else -> null
            }
        }

        @JvmStatic
        fun getPrice(productUpsell: ProductUpsell?): Float? {
            // Example: "$1,299.00" strips to "1299.00" and parses to 1299.0. A price with no
            // digits, or with two dots, fails to parse, and toFloat throws NumberFormatException.
            return productUpsell?.price?.replace("[^\\d.]".toRegex(), "")?.toFloat()
        }

        @JvmStatic
        fun getValue(productUpsell: ProductUpsell?): Double? {
            // Uses the same stripping and parsing as getPrice, but returns a Double, so the same
            // inputs throw.
            return productUpsell?.price?.replace("[^\\d.]".toRegex(), "")?.toDouble()
        }

        @JvmStatic
        fun getPaymentMethodName(id: String): String? {
            // Matching is exact and case-sensitive; any id not listed returns null.
            return when (id) {
                "TELMEX" -> PAYMENT_METHOD_NAME_TELMEX
                "ITUNES" -> PAYMENT_METHOD_NAME_ITUNES
                "MOBILE" -> if (Store.isMexico(MyApplication.getAppContext())) PAYMENT_METHOD_NAME_TELCEL
                else PAYMENT_METHOD_NAME_CLARO
                "CREDIT_CARD" -> PAYMENT_METHOD_NAME_TDC
                else -> null
            }
        }

        /**
         * Types 1 and 5 both count as subscription. A null receiver or an unlisted type gives
         * null, which keeps the subscription fields out of the bundle.
         */
        private fun ProductUI?.getItemCategory(): String? {
            return when (this?.type) {
                5, 1 -> CONTENT_TYPE_SUSCRIPCION
                2 -> CONTENT_TYPE_PROVISION
                4 -> CONTENT_TYPE_LINK
                3 -> CONTENT_TYPE_PINCODE
                6 -> CONTENT_TYPE_PAYMENT_METHOD
                else -> null
            }
        }


        private fun getPlanType(productUpsell: ProductUpsell?): String? {
            // Uses the same ids as getItemName: 64, 39 and 38 are streaming, 66 and 65 are quello,
            // and 68 and 67 are karaoke. Change both tables together.
            return when (productUpsell?.id) {
                64 -> "streaming"
                39 -> "streaming"
                66 -> "quello"
                68 -> "karaoke"
                38 -> "streaming"
                65 -> "quello"
                67 -> "karaoke"
                0 -> null
                5 -> null
                -1 -> null
                -2 -> null
                202 -> null
                201 -> null
                else -> null

            }
        }
    }
}
