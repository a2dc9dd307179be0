/*
 * Works out the player screen's sizes, paddings and arrangements from the window's width, height,
 * large flag and orientation. Every value is set once in init: defaults first, then overrides for
 * each kind of window, with smallIcons applied last on short windows. Callers read the public vars
 * after construction. Because this is a data class, equality and hashCode depend only on window.
 */
package com.fenrofen.entity.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.errorprone.annotations.Immutable
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_lg
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.utils.ui.CmWindow

@Immutable
data class PlayerConfigSize(private val window: CmWindow) {
    var iconCircleSmall: Boolean = false
    var bottomPadding: Dp = 0.dp
    var iconBoxCarrousel: Modifier = Modifier

    var iconSizeCarrousel: Dp = 0.dp
    var paddingCarrousel: PaddingValues = PaddingValues(0.dp)
    var iconRepeat: Dp = 0.dp
    var iconMediaButton: Dp = 0.dp
    var iconMediaButtonBig: Dp = 0.dp

    var iconCast = 0.dp
    var arrangementBottomItem = Arrangement.Start

    var iconBox: Modifier = Modifier

    init {
        bottomPadding = 0.dp
        iconBoxCarrousel = Modifier
            .fillMaxWidth()
        // The default carousel icon is two thirds of the width: a 360dp window gives 240dp, so the
        // padding below is 60dp at the start and 52.8dp at the end.
        iconSizeCarrousel = (window.widthDp.value / 1.5).dp
        paddingCarrousel = PaddingValues(
            start = (iconSizeCarrousel * 0.25f),
            end = (iconSizeCarrousel.value * 0.22).dp
        )
        iconRepeat = 20.dp
        iconMediaButton = size_icon_lg
        iconMediaButtonBig = margin_xl
        iconCast = size_icon_md

        arrangementBottomItem = Arrangement.spacedBy(margin_xs, Alignment.CenterHorizontally)
        // This padding reads iconRepeat while it is still 20dp, so a later smallIcons call does
        // not shrink it.
        iconBox = Modifier
            .fillMaxWidth()
            .padding(horizontal = iconRepeat)
        // Large windows replace the compact defaults. Large portrait keeps the default carousel
        // icon size and padding.
        if (window.isLarge()) {
            arrangementBottomItem = Arrangement.SpaceAround
            if (window.isLandscape()) {
                iconBoxCarrousel = Modifier
                    .width((window.widthDp.value / 1.5).dp)
                // The icon is one third of the carousel box: a 1200dp wide window gives an 800dp
                // box and icons of about 266.7dp, used as the padding on both sides.
                iconSizeCarrousel = ((window.widthDp.value / 1.5) / 3).dp
                paddingCarrousel = PaddingValues(
                    start = iconSizeCarrousel,
                    end = iconSizeCarrousel
                )
                iconBox = Modifier
                    .fillMaxWidth()
                    .padding(PaddingValues((window.widthDp.value * 0.33).dp, 5.dp))

                if (window.heightDp < 610.dp) {
                    smallIcons()
                }
            } else {
                // Portrait windows under 800dp wide get tighter spacing than wider ones: 12dp
                // instead of 20dp vertical, and 20dp instead of 80dp bottom.
                if (window.widthDp < 800.dp) {
                    iconBox = Modifier
                        .fillMaxWidth()
                        .padding(PaddingValues((window.heightDp.value * 0.15).dp, 12.dp))
                    bottomPadding = 20.dp
                    iconBoxCarrousel = Modifier
                        .fillMaxWidth()
                        .padding(top = (window.heightDp.value * 0.01).dp)
                } else {
                    iconBox = Modifier
                        .fillMaxWidth()
                        .padding(PaddingValues((window.heightDp.value * 0.15).dp, 20.dp))
                    bottomPadding = 80.dp
                    iconBoxCarrousel = Modifier
                        .fillMaxWidth()
                        .padding(top = (window.heightDp.value * 0.05).dp)
                }
            }
        } else {
            // Short compact windows shrink the carousel: a 360dp width gives icons of about
            // 211.8dp, with about 74.1dp start and 67.8dp end padding.
            if (window.heightDp < 600.dp) {
                iconSizeCarrousel = (window.widthDp.value / 1.7).dp
                paddingCarrousel = PaddingValues(
                    start = (iconSizeCarrousel.value * 0.35).dp,
                    end = (iconSizeCarrousel.value * 0.32).dp
                )
                smallIcons()
            }
        }
    }

    /**
     * Overwrites values set earlier in init, so it must run after them. It changes only icon sizes
     * and iconCircleSmall, never paddings or modifiers.
     */
    private fun smallIcons() {
        iconCircleSmall = true
        iconRepeat = 15.dp
        iconCast = 20.dp
        iconMediaButton = size_icon_md
        iconMediaButtonBig = margin_ml
    }

}
