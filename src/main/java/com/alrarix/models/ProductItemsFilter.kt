/*
 * Picks up to three products from a list by matching their ids against a fixed id triple chosen by
 * type. The constructor does the matching once, so later changes to type or listProducts do not
 * refresh the three product fields that the has checks read.
 */
package com.alrarix.models

class ProductItemsFilter(var type: TYPE, var listProducts : List<ProductItem>) {

    private val idsStreaming : IntArray = intArrayOf(38, 39, 64)
    val idsQello : IntArray = intArrayOf(65, 66, 0)
    val idsStingray : IntArray = intArrayOf(67, 68, 0)

    var productWeekly: ProductItem? = null
    var productMonthly: ProductItem? = null
    var productFamily: ProductItem? = null

    init {
        if (listProducts.isNotEmpty()){
            val arrayByType = getArrayByType(type)
            // singleOrNull yields null when no product, or more than one, has the id, so
            // duplicates count as absent.
            productWeekly = listProducts.singleOrNull{it.id == arrayByType[0]}
            productMonthly = listProducts.singleOrNull{it.id == arrayByType[1]}
            productFamily = listProducts.singleOrNull{it.id == arrayByType[2]}
        }
    }

    private fun getArrayByType(type: TYPE) : IntArray {
        return when (type){
            TYPE.STREAMING -> idsStreaming
            TYPE.QELLO -> idsQello
            TYPE.STINGRAY -> idsStingray
        }
    }

    fun getIdsStreaming(): IntArray {
        return idsStreaming
    }

    fun hasFamilyProduct(): Boolean {
        return productFamily != null
    }

    fun hasMonthlyProduct(): Boolean {
        return productMonthly != null
    }

    fun hasWeeklyProduct(): Boolean {
        return productWeekly != null
    }

    enum class TYPE{
        STREAMING,QELLO,STINGRAY
    }
}
