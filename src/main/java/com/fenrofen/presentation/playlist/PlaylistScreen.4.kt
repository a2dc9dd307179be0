package com.fenrofen.presentation.playlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.CmImageCollage
import com.fenrofen.ui.view.HeadingXS
import kotlinx.coroutines.delay

@Composable
private fun PlaylistCoverView(
    modifier: Modifier,
    images: List<String?>,
    playlistName: String,
    imageManager: ImageManagerRepository,
    viewModel: PlaylistViewModel
) {
    // Zero or one image starts visible and appears at once with no fade; two or more start hidden
    // and fade in once the delayed effect below flips the flag.
    var isVisible by remember { mutableStateOf(images.size <= 1) }

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CmImageCollage(
                modifier = modifier.size(cover_xl),
                images = images,
                ltrPlaceholderRes = if (viewModel.isLikedSongs()) {
                    com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover
                } else {
                    com.alrarix.models.R.drawable.cm_placeholder_playlist
                },
                rtlPlaceholderRes = if (!viewModel.isLikedSongs()) {
                    com.alrarix.models.R.drawable.cm_placeholder_playlist
                } else {
                    com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover
                },
                imageManager = imageManager
            )

            Spacer(modifier = Modifier.height(margin_xs))
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HeadingXS(
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    text = playlistName,
                    fontColor = StyleDictionaryColor.color_neutral_cero,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.width(margin_xxs))
        }
    }
    // Reveal the cover after a short delay so the fade-in animation runs
    LaunchedEffect(Unit) {
        // Runs once per entry into composition, since the key is Unit; when the cover is already
        // visible, setting true again changes nothing.
        delay(300)
        isVisible = true
    }
}
