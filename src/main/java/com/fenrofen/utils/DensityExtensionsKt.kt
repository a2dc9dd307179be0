/*
 * Converts dp to pixels using the system density: 2dp at density 3.0 gives 6px.
 */
@file:JvmName("DensityExtensionsKt")

package com.fenrofen.utils

import android.content.res.Resources
import androidx.compose.ui.unit.Dp

fun Dp.toPx(): Float = this.value * Resources.getSystem().displayMetrics.density
