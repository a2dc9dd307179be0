package com.fenrofen.presentation.playlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.TextLG

private val toolbarHeight = 56.dp

/**
 * Toolbar with a back button; once the list is scrolled past the header,
 * a solid row with the back button and the title fades in over it.
 */
@Composable
fun PlaylistToolbar(
    title: String?,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    onBack: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(toolbarHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Strictly greater, so at an offset exactly equal to headerHeightPx the solid bar stays
        // hidden. The Int offset is compared against a Float in the same pixel units.
        val isScrolledPastHeader = scrollOffset() > headerHeightPx
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(margin_xs),
                contentAlignment = Alignment.TopStart
            ) {
                ButtonBack(modifier = Modifier.align(alignment = Alignment.CenterStart), onBack = { onBack() })
            }
            // Drawn after the first Box, so while visible this row covers the base back button and
            // its own back button takes the taps.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both fades run 1000 ms, so the bar keeps covering the base button for up to a
                // second after scrolling back above the header.
                AnimatedVisibility(
                    visible = isScrolledPastHeader,
                    enter = fadeIn(animationSpec = tween(durationMillis = 1000)),
                    exit = fadeOut(animationSpec = tween(durationMillis = 1000))
                ) {
                    Row(
                        Modifier
                            .clickable(enabled = false,onClick = {})
                            .background(color = StyleDictionaryColor.color_neutral_mil)
                            .fillMaxSize()
                            .padding(margin_xs),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        ButtonBack(modifier = Modifier.align(alignment = Alignment.CenterVertically), onBack = { onBack() })
                        // A null title shows as empty text, kept to one line and cut with an
                        // ellipsis.
                        TextLG(
                            Modifier
                                .padding(start = margin_xs)
                                .align(alignment = Alignment.CenterVertically),
                            title ?: "",
                            StyleDictionaryColor.color_neutral_cero,
                            1,
                            TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
