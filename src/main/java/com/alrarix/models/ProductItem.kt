/*
 * Holds one product's display and payment data; the price stays a string, and canSubscribe may be
 * null.
 */
package com.alrarix.models

data class ProductItem(val currencySymbol: String,
                       val id: Int,
                       val name: String,
                       val price: String,
                       val supportedPaymentTypes: List<Int>,
                       val category: CategoryProductItem,
                       val canSubscribe: Boolean? = false)
