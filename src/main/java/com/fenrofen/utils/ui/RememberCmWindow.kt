/*
 * Reads the current screen configuration, sorts its width and height into Compact, Medium or
 * Expanded types, and turns the resulting CmWindow into a fixed grid column count. The CmWindow
 * from rememberCmWindow is what rememberGridColumns takes.
 */
package com.fenrofen.utils.ui

import android.content.res.Configuration
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun rememberCmWindow(): CmWindow {
    val configuration = LocalConfiguration.current
    // Width uses cut-offs of 600 and 840 dp and height uses 480 and 900, both with strict
    // less-than. For example, 700x900 gives Medium width and Expanded height.
    return CmWindow(
        widthType =
        if (configuration.screenWidthDp < 600) CmWindow.Type.Compact
        else if (configuration.screenWidthDp < 840) CmWindow.Type.Medium
        else CmWindow.Type.Expanded,
        heightType =
        if (configuration.screenHeightDp < 480) CmWindow.Type.Compact
        else if (configuration.screenHeightDp < 900) CmWindow.Type.Medium
        else CmWindow.Type.Expanded,
        widthDp = configuration.screenWidthDp.dp,
        heightDp = configuration.screenHeightDp.dp,
        landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    )
}

@Composable
fun rememberGridColumns(window: CmWindow) = remember(window) {
    when {
        window.isLarge() -> {
            when {
                // Large landscape windows get 6 columns and other large windows get 4. Every other
                // window gets 3.
                window.isLandscape() -> GridCells.Fixed(6)
                else -> GridCells.Fixed(4)
            }
        }
        else -> GridCells.Fixed(3)
    }
}
