/*
 * Builds the artist context menu in Compose: a header with cover image, name and close icon,
 * followed by action rows picked by connectivity. ArtistOptions checks offline mode and passes
 * either next/last controls or favorite/share controls as the items slot of a ContextualMenu. Each
 * control set starts its own view model setup in a LaunchedEffect keyed on Unit, so the setup runs
 * when that set enters composition. Next, last and favorite clicks call the view model and then
 * onDismiss; share only calls onShareClick.
 */
package com.fenrofen.presentation.dialog.contextmenu.artistoptions

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.presentation.dialog.contextmenu.ItemControl
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R
import com.draralor.imk.services.Connectivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ArtistOptions(
    viewModel: ArtistOptionsDialogViewModel,
    onDismiss: () -> Unit,
    onShareClick: () -> Unit,
    imageManagerRepository: ImageManagerRepository
) {
    val context = LocalContext.current
    // This is a plain value, not collected state, so which controls appear depends on what it
    // returns when this function composes.
    val offlineMode = Connectivity.isOfflineMode(context)
    val coverPhoto = viewModel.artist.coverPhoto
    // A null name becomes an empty string, so the header's text always gets a non-null value.
    val name = viewModel.artist.name.orEmpty()


    ArtistOptionsHeader(
        coverUrl = coverPhoto,
        artist = name,
        controls = {
            if (offlineMode) {
                ArtistOptionsOfflineControls(viewModel, onDismiss)
            } else {
                ArtistOptionsOnlineControls(context, viewModel, onDismiss, onShareClick)
            }
        },
        onDismiss = onDismiss,
        imageManagerRepository = imageManagerRepository
    )
}

/**
 * This overload takes the controls slot. The call inside headingContent passes a modifier and no
 * controls, so it resolves to the other ArtistOptionsHeader overload rather than recursing.
 */
@Composable
private fun ArtistOptionsHeader(
    coverUrl: String,
    artist: String,
    controls: @Composable () -> Unit,
    onDismiss: () -> Unit,
    imageManagerRepository: ImageManagerRepository
) {
    val window = rememberCmWindow()

    // Both separator spacing options are enabled before the scope is built against the remembered
    // window.
    ContextualMenuScope.Builder()
        .separatorSpacing(true)
        .separatorBottomSpacing(true)
        .build(window = window).ContextualMenu(
            headingContent = { modifier ->
                ArtistOptionsHeader(
                    modifier = modifier,
                    coverUrl = coverUrl,
                    artist = artist,
                    onDismiss = onDismiss,
                    imageManagerRepository = imageManagerRepository
                )
            },
            itemsContent = controls,
        )
}

@Composable
fun ArtistOptionsOfflineControls(
    viewModel: ArtistOptionsDialogViewModel,
    onDismiss: () -> Unit,
) {
    // The first value is the label for the next action and the second is for the last action.
    val (nextLabel, lastLabel) = viewModel.getOfflineFields()
    // Keyed on Unit, this runs once each time these controls enter composition and is cancelled
    // when they leave.
    LaunchedEffect(Unit) {
        viewModel.initializeArtistSongs()
    }

    ItemControl(
        iconResource = R.drawable.ic_next_track,
        contentDescription = "Artist Next icon",
        onClick = {
            viewModel.onNextClick()
            onDismiss()
        },
        actionLabel = nextLabel
    )

    ItemControl(
        iconResource = R.drawable.ic_last_track,
        contentDescription = "Artist Last icon",
        onClick = {
            viewModel.onLastClick()
            onDismiss()
        },
        actionLabel = lastLabel
    )
}

@Composable
fun ArtistOptionsOnlineControls(
    context: Context,
    viewModel: ArtistOptionsDialogViewModel,
    onDismiss: () -> Unit,
    onShareClick: () -> Unit
) {
    val (favoriteLabel, shareLabel) = viewModel.getOnlineFields()
    // Collected as state, so the icon and tint recompose when the favorite flag changes: filled
    // and red when true, outline and white when false.
    val state = viewModel.isArtistMarkAsFavorite.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        viewModel.initializeFavoriteStatus()
    }

    ItemControl(
        iconResource = if (state.value) R.drawable.ic_dialog_favorite_filled else R.drawable.ic_dialog_favorite,
        contentDescription = "Artist, Favorite icon",
        onClick = {
            coroutineScope.launch {
                // The scope comes from rememberCoroutineScope, so this job is cancelled if the
                // composable leaves composition before it finishes.
                viewModel.onFavoriteClick(context)
                // After onFavoriteClick returns, the menu stays open for 50 ms before onDismiss
                // runs.
                delay(50)
                onDismiss()
            }
        },
        actionLabel = favoriteLabel,
        tintColor = if (state.value) Color.Red else Color.White
    )

    // Unlike the other actions, this one does not call onDismiss here.
    ItemControl(
        iconResource = R.drawable.ic_dialog_share,
        contentDescription = "Radio, Share icon",
        onClick = onShareClick,
        actionLabel = shareLabel
    )
}


/**
 * Emits image, name column and close icon as siblings into the heading slot. Only the Column
 * receives the caller's modifier.
 */
@Composable
private fun ArtistOptionsHeader(
    modifier: Modifier,
    coverUrl: String,
    artist: String,
    onDismiss: () -> Unit,
    imageManagerRepository: ImageManagerRepository
) {
    // The same placeholder is used both while loading and on error.
    CmImage(
        modifier = Modifier.size(cover_xxxxs),
        url = coverUrl,
        placeHolder = com.alrarix.models.R.drawable.cm_placeholder_artist,
        placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_artist,
        contentDescription = "Track image",
        imageManager = imageManagerRepository
    )

    Column(
        modifier = modifier.padding(horizontal = margin_xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Long names are cut to one line and end with an ellipsis.
        TextMD(
            text = artist,
            textColor = StyleDictionaryColor.color_neutral_cero,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }

    Icon(
        modifier = Modifier.clickable(
            onClick = onDismiss
        ),
        painter = painterResource(id = R.drawable.btn_close_white),
        contentDescription = "Close",
        tint = StyleDictionaryColor.color_neutral_cero
    )
}
