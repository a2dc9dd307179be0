/*
 * Picks Compose padding for a carousel and its header from the window's orientation: landscape
 * uses margin_md on the sides, with margin_sm above and below for the carousel, while portrait
 * uses margin_xs, and headers never get vertical padding.
 */
package com.fenrofen.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.utils.ui.CmWindow

val CmWindow.carouselHeaderSpacing
    get() =
        if (isLandscape()) {
            PaddingValues(horizontal = margin_md, vertical = 0.dp)
        } else {
            PaddingValues(horizontal = margin_xs, vertical = 0.dp)
        }

val CmWindow.carouselPadding
    get() =
        if (isLandscape()) {
            PaddingValues(start = margin_md, top = margin_sm, end = margin_md, bottom = margin_sm)
        } else {
            PaddingValues(all = margin_xs)
        }
