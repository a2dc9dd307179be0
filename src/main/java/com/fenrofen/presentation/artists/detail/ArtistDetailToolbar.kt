/*
 * Lays out a top bar of fixed height with a back button followed by the title, which fades in or
 * out depending on isHiddenFirstElement. The parent owns that flag and the height, so flipping the
 * flag between recompositions runs the animation. The back tap is passed on unchanged through
 * onBack.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.view.BackButton
import com.fenrofen.ui.view.TextLG

@Composable
fun ArtistDetailToolbar(
    title: String,
    isHiddenFirstElement: Boolean,
    toolbarHeight: Dp,
    onBack: () -> Unit
) {
    // Both values are tween durations in milliseconds, so the title takes one second to appear and
    // one second to disappear.
    val fadeInSpeed = 1000
    val fadeOutSpeed = 1000
    // The padding is applied after the height, so it falls inside toolbarHeight and leaves the
    // content toolbarHeight minus twice margin_xs vertically. Children sit at the top, margin_xs
    // apart.
    Row(
        modifier = Modifier
            .height(toolbarHeight)
            .padding(all = margin_xs)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(space = margin_xs, alignment = Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {
        BackButton(onBack = onBack)
        AnimatedVisibility(
            visible = isHiddenFirstElement,
            enter = fadeIn(animationSpec = tween(fadeInSpeed)),
            exit = fadeOut(animationSpec = tween(fadeOutSpeed)
        )) {
            // A single line with an ellipsis stops a long title from making the row taller; the
            // margin_xxxs top padding moves the text slightly below the back button's top edge.
            TextLG(
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cero,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .padding(top = margin_xxxs)
                    .fillMaxHeight()
            )
        }
    }
}
