package com.fenrofen.ui.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PageSize
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

@ExperimentalFoundationApi
val customPagerSize = object :
    PageSize {
    val fixedSize = 741.dp

    // Falls back to the fixed size when no valid space is available
    override fun Density.calculateMainAxisPageSize(
        availableSpace: Int,
        pageSpacing: Int
    ): Int {
        // Zero or positive space is used as is, one page per viewport; pageSpacing is ignored.
        return if (availableSpace < 0) {
            fixedSize.roundToPx()
        } else {
            availableSpace
        }
    }
}
