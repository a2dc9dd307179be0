/*
 * Holds two lazy-grid item lambdas with empty bodies, so either one adds a grid cell that emits no
 * UI.
 */
package com.fenrofen.presentation.simplifiedgenre

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

// Grid items with no content
internal val emptyGridItemFirst: @Composable LazyGridItemScope.() -> Unit = {}

internal val emptyGridItemSecond: @Composable LazyGridItemScope.() -> Unit = {}
