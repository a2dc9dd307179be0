/*
 * Splits a product list at construction into weekly and monthly groups, each matched against its
 * own fixed set of ids, plus one family product. The has* checks then report which groups were
 * found.
 */
package com.alrarix.models

class AddonsProductItemsFilter(var listProducts: List<ProductItem>) {
    var productWeekly: List<ProductItem>? = null
    var productMonthly: List<ProductItem>? = null
    var productFamily: ProductItem? = null

    /**
     * This runs once, so later changes to listProducts do not regroup. For an empty list all three
     * fields stay null, and the has* checks return false.
     */
    init {
        if (listProducts.isNotEmpty()) {
            productWeekly = listProducts.filter {
                listOf(38, 65, 4, 67).contains(it.id)
            }
            productMonthly = listProducts.filter {
                listOf(39, 66, 5, 68).contains(it.id)
            }
            // singleOrNull returns null both when no item has id 64 and when several do, so a
            // duplicate counts as no family product.
            productFamily = listProducts.singleOrNull {
                it.id == 64
            }
        }
    }

    fun hasFamilyProduct() = productFamily != null
    fun hasWeeklyProduct() = !productWeekly.isNullOrEmpty()
    fun hasMonthlyProduct() = !productMonthly.isNullOrEmpty()
}
