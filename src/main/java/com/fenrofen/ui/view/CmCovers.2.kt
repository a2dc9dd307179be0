package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.album.AlbumDetailViewModel
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_md
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.ui.CmWindow

@Composable
fun CmAlbumDetailItemSongLG(
    trackPosition: Int, songName: String, artistName: String, onItemClick: () -> Unit,
    onOptionsClick: () -> Unit, viewModel: AlbumDetailViewModel, track: TrackVO
) {
    CmAlbumDetailItemSong(
        trackPosition, margin_xs, songName, artistName, onItemClick,
        onOptionsClick, viewModel, track
    )
}

/**
 * onLongClick defaults to an empty lambda, not null, so it is non-null unless a caller passes
 * null.
 */
@Composable
fun CmCircularComponent(
    window: CmWindow,
    cover: String?,
    isFromApa: Boolean = false,
    title: String,
    subtitle: String? = null,
    contentDescription: String,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = {},
    placeHolder: Int,
    placeHolderError: Int,
    imageManager: ImageManagerRepository
) {
    // Only large windows scale up: landscape gets cover_xl and portrait gets cover_lg. Every other
    // window uses cover_md. The size reaches only the description text, not CmCircularCover.
    val size = when {
        window.isLarge() ->
            when {
                window.isLandscape() -> cover_xl
                else -> cover_lg
            }
        else -> cover_md
    }
    CmCircularCover(
        window,
        cover,
        isFromApa,
        onClick,
        onLongClick,
        placeHolder,
        placeHolderError,
        contentDescription,
        imageManager
    ) {
        CmCoverDescription(window, size, title, subtitle, TextAlign.Center)
    }
    // This spacer is emitted after the Column rather than inside it, so it adds margin_xxs of
    // width in the caller's layout, spacing adjacent covers in a row.
    Spacer(Modifier.width(margin_xxs))
}

/**
 * coverContent is drawn below the image. alpha defaults to 1f, and CmCircularComponent never
 * overrides it.
 */
@Composable
private fun CmCircularCover(
    window: CmWindow, cover: String?, isFromApa: Boolean = false, onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    placeHolder: Int,
    placeHolderError: Int,
    contentDescription: String,
    imageManager: ImageManagerRepository,
    alpha: Float = 1f,
    coverContent: @Composable () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CmCircularImage(
            cover,
            window, isFromApa, onClick, onLongClick, alpha, placeHolder, placeHolderError,
            contentDescription, imageManager
        )
        Spacer(modifier = Modifier.height(margin_xxs))
        coverContent()
    }
}
