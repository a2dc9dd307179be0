/*
 * Holds the configuration of one add-on: image variants, a subscription product id,
 * recommended-carousel data, a product type and gradient colors. Every field is nullable.
 */
package com.alrarix.models

data class AddonsConfigService(
    val key: String?,
    val image: String?,
    val imageBanner: String?,
    val imageSmall: String?,
    val suscriptionProductID: Int?,
    val recommendedCarrousel: String?,
    val recommendedCarrouselTitle: String?,
    val idProductType: Int?,
    val type: String?,
    val gradientColorStart: String?,
    val gradientColorEnd: String?
)
