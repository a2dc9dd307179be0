package com.fenrofen.ui.view

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.playlist.TrackStateInterface
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs

// Playlist song item with the small cover size and corner shape.
@Suppress("FunctionNaming")
@Composable
fun CmPlayListItemSongLG(
    optMenuModifier: Modifier,
    trackPosition: Int,
    songName: String,
    albumName: String,
    image: String,
    onItemClick: () -> Unit,
    viewModel: TrackStateInterface,
    imageManager: ImageManagerRepository,
    track: TrackVO,
    coloTextPlaying: Color? = null,
) {
    // Arguments are positional, so their order must follow CmPlayListItemSong's parameter list,
    // which takes imageManager before viewModel, the reverse of this function's own order.
    CmPlayListItemSong(
        optMenuModifier,
        trackPosition,
        margin_xs,
        cover_xxxs,
        songName,
        albumName,
        image,
        "Playlist item cover",
        StyleDictionaryCorners.card_artist_xxxxs,
        onItemClick,
        imageManager,
        viewModel,
        track,
        coloTextPlaying,
    )
}

@Suppress("FunctionNaming")
@Composable
fun DownloadAnimationItem(modifier: Modifier) {
    // The composition loads asynchronously and is null until parsed, so the animation draws
    // nothing on the first frames.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(com.draralor.imk.lib.R.raw.new_downloading_animation),
    )
    // Loops until this composable leaves the composition.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    LottieAnimation(
        composition,
        progress,
        modifier,
    )
}

@Suppress("FunctionNaming")
@Composable
fun DownloadHeaderAnimation(modifier: Modifier) {
    // Same looping setup as DownloadAnimationItem, with the header resource.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(com.draralor.imk.lib.R.raw.new_loading_header_animation),
    )
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    LottieAnimation(
        composition,
        progress,
        modifier,
    )
}

@Composable
private fun PlayIcon(modifier: Modifier) {
    // Both images share one modifier and have no content description, so they are decorative; in
    // an overlapping parent the circle, emitted second, draws over the arrow.
    Image(painterResource(id = com.draralor.imk.lib.R.drawable.flecha), null, modifier = modifier)
    Image(
        painterResource(
            id = com.draralor.imk.lib.R.drawable.cirlcle3,
        ),
        null,
        modifier = modifier,
    )
}
