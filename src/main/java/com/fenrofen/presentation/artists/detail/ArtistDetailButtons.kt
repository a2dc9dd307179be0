/*
 * Renders the artist detail action bar and an animated primary button. ArtistDetailButtons reads
 * the favorite flag from the view model to choose an icon. It lays out two button groups at
 * opposite ends of a row and sends each tap to the matching click method on the view model. It
 * holds no state of its own. ArtistPlayButton is also stateless: the caller supplies its
 * visibility, label, icon and click handler, and it slides the button vertically in and out.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmCircularOutlinedButtonMD
import com.fenrofen.ui.view.CmPrimaryIconTextButtonLG
import com.fenrofen.utils.bounceClickable
import com.draralor.imk.lib.R

@Composable
fun ArtistDetailButtons(
    viewModel: ArtistDetailViewModel
) {
    // Reading isFavorite.value during composition ties the icon choice below to the current
    // favorite flag each time this composes.
    val isFavorite = viewModel.isFavorite
    // Only the favorite button is given an explicit tint, Color.Unspecified; the other outlined
    // buttons pass no tint argument.
    val favoriteColor = Color.Unspecified
    // A true flag picks the filled heart and a false flag picks the outline heart, so the icon
    // alone shows the current favorite state.
    val favoriteIcon = if(isFavorite.value){
        R.drawable.ic_dialog_favorite_filled
    }else{
        R.drawable.ic_dialog_favorite
    }
    // SpaceBetween puts the first group at the start and the second group at the end, leaving any
    // free width between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left group holds favorite, share and predictive radio, separated by margin_xs and
        // packed toward the start.
        Row (
            horizontalArrangement = Arrangement.spacedBy(margin_xs, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ){
            //Favorite option
            CmCircularOutlinedButtonMD(
                modifier = Modifier.bounceClickable(
                    onClick = { viewModel.clickFavorite() }
                ),
                resource = favoriteIcon,
                tintColor = favoriteColor,
                backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
            )
            //Share option
            CmCircularOutlinedButtonMD(
                modifier = Modifier.bounceClickable(
                    onClick = { viewModel.clickShare() }
                ),
                resource = R.drawable.ic_playlist_share,
                backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
            )
            //Predictive radio option
            CmCircularOutlinedButtonMD(
                modifier = Modifier.bounceClickable(
                    onClick = { viewModel.clickRadioPredictive() }
                ),
                resource = R.drawable.ic_radio,
                backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
            )
        }
        // The right group holds shuffle and the large play button. Play receives its handler
        // through onClick instead of the bounceClickable modifier used by the outlined buttons.
        Row (
            horizontalArrangement = Arrangement.spacedBy(margin_xs, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ){
            //Shuffle option
            CmCircularOutlinedButtonMD(
                modifier = Modifier.bounceClickable(
                    onClick = { viewModel.clickShuffle() }
                ),
                resource = R.drawable.ic_random,
                backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
            )
            //Play option
            CmCircularButtonLG(
                resource = R.drawable.ic_btn_play,
                onClick = { viewModel.clickPlay() }
            )
        }
    }
}

@Composable
fun ArtistPlayButton(
    isHiddenFirstElement: Boolean,
    label: String,
    icon: Int,
    onClick: () -> Unit,
){
    // The button shows when isHiddenFirstElement is true. On enter it starts one own height below
    // its place and slides up over 700 ms. On exit it moves down by twice its height. For a 48 px
    // button, it enters from y=48 and exits to y=96.
    AnimatedVisibility(
        visible = isHiddenFirstElement,
        enter = slideIn(
            animationSpec = tween(durationMillis = 700),
            initialOffset = { IntOffset(0, it.height) }
        ),
        exit = slideOut(
            animationSpec = tween(durationMillis = 700),
            targetOffset = { IntOffset(0, it.height * 2) }
        )
    ) {
        // Label, icon and handler are passed through unchanged, so the caller decides what the
        // button shows and what it does.
        CmPrimaryIconTextButtonLG(
            buttonLabel = label,
            iconRes = icon,
            onClick = onClick,
        )
    }
}
