/*
 * Converts a ProductItem into a ProductUpsell for the upsell layer. It copies the id, price,
 * currency symbol and label. It derives a localized name by looking up the product id against
 * string resources from the given Context.
 */
package com.alrarix.models.mapper

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.models.ProductItem
import com.alrarix.upsell.model.vo.ProductUpsell
import com.draralor.imk.lib.R

@StabilityInferred(parameters = 0)
class ProductItemMapper(
    val context: Context
) : Mapper<ProductItem, ProductUpsell>() {
    /**
     * Any id not listed yields an empty string rather than an error, so the name may be blank.
     */
    private fun getProductNameById(id: Int): String {
        return when (id) {
            38 -> context.getString(R.string.periodicity_weekly)
            39 -> context.getString(R.string.periodicity_monthly)
            64 -> context.getString(R.string.family)
            else -> ""
        }
    }

    override fun map(productItem: ProductItem): ProductUpsell {
        val output = ProductUpsell()
        output.id = productItem.id
        output.price = productItem.price
        output.symbol = productItem.currencySymbol
        // A null canSubscribe is treated as not subscribable.
        output.isCanSubscribe = productItem.canSubscribe ?: false
        output.label = productItem.name
        output.name = getProductNameById(id = output.id)
        // categoryId reuses the product id, so both fields hold the same value.
        output.categoryId = productItem.id
        return output
    }

    override fun reverseMap(productItem: ProductUpsell): ProductItem {
        TODO("Not yet implemented")
    }
}
