/*
 * Draws the player's bottom row of circular outlined buttons for favorite, share, cast and more,
 * driven by state held in PlayerViewModel and sized by a PlayerConfigSize. Two private overloads
 * of CmCircularCustomSize pick the small or medium circle component from one flag: one takes free
 * composable content, the other a drawable resource with a tint. PlayerBottomItems reads four
 * view-model state values, so a change to any of them recomposes the row. Every click is handed
 * back to the view model as a media click event or an interaction event.
 */
package com.fenrofen.presentation.player.util

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.fenrofen.entity.player.CastType
import com.fenrofen.entity.player.MediaButtonInteraction
import com.fenrofen.entity.player.PlayerConfigSize
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.view.CmCircularOutlinedButtonMD
import com.fenrofen.ui.view.CmCircularOutlinedButtonSM
import com.fenrofen.ui.view.CmCircularOutlinedCustomMD
import com.fenrofen.ui.view.CmCircularOutlinedCustomSM
import com.draralor.imk.lib.R

/**
 * Content-slot overload, used where the inside of the circle is not a single static drawable;
 * unlike the resource overload, isSmall has no default here, so callers must always pass it.
 */
@Composable
private fun CmCircularCustomSize(modifier: Modifier = Modifier, isSmall: Boolean, isEnabled: Boolean, onClick: () -> Unit, borderColor: Color = StyleDictionaryColor.color_neutral_doscientos, content: @Composable () -> Unit) {
    if(isSmall){
        CmCircularOutlinedCustomSM(
            modifier,
            isEnabled = isEnabled,
            onClick = onClick,
            borderColor = borderColor,
            content = content)
    } else {
        CmCircularOutlinedCustomMD(
            modifier,
            isEnabled = isEnabled,
            onClick = onClick,
            borderColor = borderColor,
            content = content)
    }
}

/**
 * Resource overload; when isSmall is omitted it falls back to false, which gives the medium
 * circle.
 */
@Composable
private fun CmCircularCustomSize(modifier: Modifier = Modifier, isSmall: Boolean = false, isEnabled: Boolean, onClick: () -> Unit, @DrawableRes resource: Int, tintColor: Color = StyleDictionaryColor.color_neutral_mil, borderColor: Color = StyleDictionaryColor.color_neutral_doscientos) {
    if(isSmall){
        CmCircularOutlinedButtonSM(
            modifier,
            isEnabled = isEnabled,
            onClick = onClick,
            resource = resource,
            tintColor = tintColor,
            borderColor = borderColor)
    } else {
        CmCircularOutlinedButtonMD(
            modifier,
            isEnabled = isEnabled,
            onClick = onClick,
            resource = resource,
            tintColor = tintColor,
            borderColor = borderColor)
    }
}

@Composable
fun PlayerBottomItems(
    viewModel: PlayerViewModel,
    playerConfigSize: PlayerConfigSize
) {
    // The by delegates read each state's value inside composition, so this composable recomposes
    // whenever the view model replaces one of these four values.
    val iconFavorite by viewModel.iconFavorite
    val showShare by viewModel.showShare
    val showMore by viewModel.showMore
    val castIcon by viewModel.castIcon

    Row(
        modifier = playerConfigSize.iconBox,
        horizontalArrangement = playerConfigSize.arrangementBottomItem,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any value other than Hidden shows the favorite button; Selected picks the active
        // drawable and every other shown value the plain one, and Color.Unspecified keeps the
        // drawable's own colours instead of tinting it.
        if ( iconFavorite != MediaButtonInteraction.Hidden) {
            CmCircularCustomSize(
                isSmall = playerConfigSize.iconCircleSmall,
                isEnabled = true,
                onClick = { viewModel.onClickMediaItem(PlayerViewModel.ClickEvent.CLICK_FAVORITE) },
                resource = if( iconFavorite == MediaButtonInteraction.Selected ) R.drawable.pm_favorite_active_svg else R.drawable.pm_ic_favorite,
                tintColor = Color.Unspecified,
                borderColor = StyleDictionaryColor.color_neutral_ochocientos,
            )
        }
        // Share goes through the interaction event path rather than the media click path used by
        // favorite.
        if( showShare ){
            CmCircularCustomSize(
                isSmall = playerConfigSize.iconCircleSmall,
                isEnabled = true,
                onClick = { viewModel.onClickInteraction(PlayerViewModel.InteractEvent.CLICK_SHARE) },
                resource = R.drawable.ic_playlist_share,
                tintColor = StyleDictionaryColor.color_neutral_cero,
                borderColor = StyleDictionaryColor.color_neutral_ochocientos
            )
        }
        // The cast button is always rendered and uses the content-slot overload, because its
        // inside can be an animated Android view as well as a Compose icon.
        CmCircularCustomSize(
            isSmall = playerConfigSize.iconCircleSmall,
            isEnabled = true,
            onClick = { viewModel.onClickInteraction(PlayerViewModel.InteractEvent.CLICK_CAST) },
            borderColor = StyleDictionaryColor.color_neutral_ochocientos
        ) {
            val iconCastModifier = Modifier
                .size(playerConfigSize.iconCast)
            // Only CONNECTING gets the animated icon; a Compose Icon with painterResource would
            // show a single static frame.
            if( castIcon == CastType.CONNECTING ) {
                // The factory builds the ImageView when this AndroidView enters composition, so
                // the animation starts there; the cast to AnimationDrawable throws if the resource
                // is not a frame animation.
                AndroidView(
                    factory = { context ->
                        val animationDrawable =
                            ContextCompat.getDrawable(context, R.drawable.pm_ic_cast_animated)
                                    as AnimationDrawable

                        val imageView = ImageView(context).apply {
                            // WRAP_CONTENT lets the view take the drawable's size inside the
                            // bounds that iconCastModifier sets.
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            setImageDrawable(animationDrawable)
                        };

                        animationDrawable.apply {
                            // Setting isOneShot to false loops the frames instead of stopping on
                            // the last one, so the icon keeps moving while connecting.
                            isOneShot = false
                            start()
                        }

                        imageView
                    },
                    modifier = iconCastModifier
                )
            } else {
                Icon(
                    painterResource(
                        id = when( castIcon ){
                            // BLUETOOTH and CHROMECAST get their active icons; any other value
                            // that is not CONNECTING falls through to the inactive cast icon.
                            CastType.BLUETOOTH -> R.drawable.bluetooth_active
                            CastType.CHROMECAST -> R.drawable.pm_ic_cast_active
                            else -> R.drawable.pm_ic_cast
                        }
                    ),
                    contentDescription = "Cast icon",
                    modifier = iconCastModifier,
                    tint = Color.Unspecified
                )
            }
        }

        // The more button is optional and, when shown, always comes last in the row after cast.
        if( showMore ){
            CmCircularCustomSize(
                isSmall = playerConfigSize.iconCircleSmall,
                isEnabled = true,
                onClick = { viewModel.onClickInteraction(PlayerViewModel.InteractEvent.CLICK_MORE) },
                resource = R.drawable.pm_ic_options,
                tintColor = StyleDictionaryColor.color_neutral_cero,
                borderColor = StyleDictionaryColor.color_neutral_ochocientos
            )
        }
    }
}
