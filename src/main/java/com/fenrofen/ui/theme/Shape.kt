/*
 * Material shape set for CmsTheme, with 4dp rounded corners for small and medium components and
 * square corners for large ones.
 */
package com.fenrofen.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
