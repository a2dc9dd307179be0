/*
 * Declares the composition local that carries the entrance string.
 */
@file:JvmName("DemographicsActivityKt")

package com.fenrofen.presentation.demographics

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

var LocalAnalyticValue: ProvidableCompositionLocal<String> = staticCompositionLocalOf<String> {
    // Reading it with no provider above throws.
    error("No analytic value")
}
