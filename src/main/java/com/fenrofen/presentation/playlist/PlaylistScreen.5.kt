package com.fenrofen.presentation.playlist

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.view.CmEmptyView
import com.fenrofen.ui.view.CmImageBlurredCollage
import com.fenrofen.ui.view.ParagraphMD
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

private val bannerHeight = 280.dp
private val toolbarHeight = 56.dp

// Playlist header: blurred cover collage, gradient, owner line, menu and the empty-state view.
@Composable
fun PlaylistHeader(
    title: String?,
    covers: List<String>?,
    cover: String?,
    owner: String,
    viewModel: PlaylistViewModel,
    imageManager: ImageManagerRepository,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    window: CmWindow,
    properties: ButtonProperties,
    playList: PlaylistVO?,
    context: Context,
    isFollowing: Boolean,
    collageBitmap: Bitmap?,
    emptyPlaylist: Boolean
) {
    // Alpha is 1.2 - offset / headerHeightPx. With headerHeightPx = 1000, offsets 200, 700 and
    // 1200 give 1.0, 0.5 and 0, so the header stays fully visible for the first fifth of its
    // height. scrollOffset is read inside the layer block, so scrolling updates the layer without
    // recomposing this header.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Fades the header out as the content scrolls up
                alpha = -1 / headerHeightPx * scrollOffset() + 1.2f
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .height(bannerHeight)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Liked songs use their own cover for both placeholder and error. The window width is
            // converted from dp to pixels to match windowHeight.
            CmImageBlurredCollage(
                modifier = Modifier.fillMaxSize(),
                covers = covers ?: emptyList(),
                errorDrawable = if (viewModel.isLikedSongs()) R.mipmap.ic_playlist_favorites_cover else com.alrarix.models.R.drawable.cm_placeholder_playlist,
                lazyLoad = false,
                placeholderDrawable = if (viewModel.isLikedSongs()) R.mipmap.ic_playlist_favorites_cover else com.alrarix.models.R.drawable.cm_placeholder_playlist,
                contentScale = ContentScale.FillWidth,
                alpha = 0.35f,
                imageManagerRepository = imageManager,
                bitmap = collageBitmap,
                windowHeight = headerHeightPx.toInt(),
                windowWidth = with(LocalDensity.current) { window.widthDp.toPx() }.toInt()
            )

            // The gradient runs from transparent at the top to the neutral color at the bottom,
            // blending the collage into the content below.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                StyleDictionaryColor.color_neutral_mil
                            )
                        )
                    )
            )
            // Top padding keeps the cover below the toolbar area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = toolbarHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val modifier = Modifier.align(Alignment.CenterHorizontally)
                // When covers is null or fails isValidList, the cover view gets a single-item list
                // built from cover.
                val list = if (covers != null && isValidList(covers)) covers else listOf(cover ?: "")
                PlaylistCoverView(modifier, list, title ?: "", imageManager, viewModel)
            }

            // Drawn last in the Box, so the owner line sits above the collage and gradient.
            ParagraphMD(
                text = owner, modifier = Modifier
                    .align(
                        Alignment.TopCenter
                    )
                    .padding(top = 20.dp),
                color = StyleDictionaryColor.color_neutral_cero
            )
        }

        HeaderMenu(
            window,
            viewModel,
            playList,
            context,
            isFollowing,
            properties
        )

    }
    // The empty views sit outside the header Column, below the menu. For liked songs the view
    // shows only when the track list is non-null and empty, so a null playlist or track list shows
    // nothing.
    if(viewModel.isLikedSongs()){
        if(playList?.trackList?.isEmpty() == true) {
            CmEmptyView(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = cover_sm),
                title = viewModel.getText("label_empty_liked_songs"),
                layoutName = "empty",
                imageSrc = R.drawable.ic_liked_songs_empty
            )
        }
    } else {
        ValidateEmptyScreen(viewModel, emptyPlaylist)
    }
}
