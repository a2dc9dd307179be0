/*
 * Holds the constant color palette as Compose Color values built from 0xAARRGGBB literals, grouped
 * into brand, neutral, translucent neutral, support and background sets with no shared state.
 */
package com.fenrofen.ui.designtokens

import androidx.compose.ui.graphics.Color

object StyleDictionaryColor {

    /**
     * A leading FF alpha byte makes a color fully opaque.
     */
    val color_accessibility = Color(0xFFFFF333)
    val color_alert = Color(0xFF3276CF)
    val color_brand_primary_darkest = Color(0xFF83170F)
    val color_brand_primary_dark = Color(0xFFB41E13)
    val color_brand_primary_medium = Color(0xFFDA291C)
    val color_brand_primary_light = Color(0xFFFC867F)
    val color_brand_primary_lightest = Color(0xFFFFE3E3)
    val color_neutral_cero = Color(0xFFFFFFFF)
    val color_neutral_cincuenta = Color(0xFFF3F1F1)
    val color_neutral_doscientos = Color(0xFFC6CAD2)
    val color_neutral_cuatrocientos = Color(0xFF9BA2B0)
    val color_neutral_quinientos = Color(0xFF707A8F)
    val color_neutral_seiscientoscincuenta = Color(0xFF4F5664)
    val color_neutral_ochocientos = Color(0xFF2D3139)
    val color_neutral_novecientos = Color(0xFF16181D)
    val color_neutral_mil = Color(0xFF000000)

    /**
     * Alpha 0x66 is 102 of 255, about 40% opacity, over the same RGB as the solid neutral of
     * matching name.
     */
    val color_neutral_opacity_cero = Color(0x66FFFFFF)
    val color_neutral_opacity_cincuenta = Color(0x66F3F1F1)
    val color_neutral_opacity_seiscientoscincuenta = Color(0x664F5664)

    val color_support_highlight_darkest = Color(0xFFB84D01)
    val color_support_highlight_dark = Color(0xFFFB9C2D)
    val color_support_highlight_medium = Color(0xFFFFBC4A)
    val color_support_highlight_light = Color(0xFFFFE458)
    val color_support_highlight_lightest = Color(0xFFFFFAAD)

    val color_support_success_dark = Color(0xFF006B4F)
    val color_support_success_light = Color(0xFFEDFFCA)

    /**
     * Danger values equal highlight_darkest and highlight_lightest, so changing one pair does not
     * change the other.
     */
    val color_support_danger_dark = Color(0xFFB84D01)
    val color_support_danger_light = Color(0xFFFFFAAD)

    /**
     * All three backgrounds are opaque black, the same value as color_neutral_mil.
     */
    val color_background_gradient = Color(0xFF000000)
    val color_background_banner = Color(0xFF000000)
    val color_background_card = Color(0xFF000000)

}
