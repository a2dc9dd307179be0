/*
 * Describes a window by a size class for each axis, its dp size and its orientation.
 */
package com.fenrofen.utils.ui

import androidx.compose.ui.unit.Dp

data class CmWindow(
    val widthType: Type,
    val heightType: Type,
    val widthDp: Dp,
    val heightDp: Dp,
    val landscape: Boolean
) {

    sealed class Type {
        object Compact : Type()
        object Medium : Type()
        object Expanded : Type()
    }

    fun isLandscape() = landscape

    /**
     * True only when both axes are Medium or Expanded; for example, Expanded width with Compact
     * height is not large.
     */
    fun isLarge() =
        (widthType is Type.Expanded || widthType is Type.Medium) &&
                (heightType is Type.Expanded || heightType is Type.Medium)
}
