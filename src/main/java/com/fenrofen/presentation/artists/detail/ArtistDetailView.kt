/*
 * Renders the artist detail screen in Compose. A Scaffold's floating play button and body switch
 * on the view model's artist status, showing a loader, the lazy list of sections, or a retry
 * dialog. ArtistDetailView starts loading once through viewModel.init and hands one-shot
 * interactions to ArtistHandler, which turns each into a BaseMVP.View navigation, dialog or upsell
 * call and then clears it with resetInteraction. ArtistScroll watches the list position and passes
 * the first visible index to ArtistScrollUpdate. The toolbar and play button both read
 * isHiddenFirstElement from the view model.
 */
package com.fenrofen.presentation.artists.detail

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.alrarix.interfaces.mvp.BaseMVP
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.entity.artists.ArtistInteraction
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.artist_lg
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CompleteDataErrorDialogHandler
import com.fenrofen.utils.toPx
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.controller.ControllerUpsellMapping
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Fixed toolbar height, given to ArtistDetailToolbar in dp and to the scroll handling in pixels.
 */
val toolbarHeight = 56.dp

@Composable
fun ArtistDetailView(
    viewModel: ArtistDetailViewModel,
    fragmentManager: FragmentManager,
    activity: Activity,
    baseMVP: BaseMVP.View,
    artistId: String,
    contextualMenuNav: ContextualMenuNav,
    backNavigation: () -> Unit
) {
    // Estados del ViewModel
    val listState = rememberLazyListState()
    val items = viewModel.sections
    // The header and toolbar heights reach ArtistScroll as pixel Floats, not dp.
    val toolbarHeightPx = toolbarHeight.toPx()

    val artistData = viewModel.artistDetail
    val status by viewModel.artistStatus.collectAsState()

    val window = rememberCmWindow()

    // The header height is the sum of the artist_lg and margin_xs design tokens.
    val headerHeightPx = (artist_lg + margin_xs).toPx()

    // The same flag goes to both the toolbar and the play button, so the two switch together.
    val isHiddenFirstElement = viewModel.isHiddenFirstElement.value

    // Keyed on Unit, so init runs once when the view enters composition, not on each
    // recomposition. A new artistId alone does not reload while the view stays composed.
    LaunchedEffect(Unit) {
        viewModel.init(artistId, window.isLarge())
    }

    // Composed on every pass regardless of status, so interactions are handled in the loading,
    // success and error states alike.
    ArtistHandler(viewModel, activity, fragmentManager, baseMVP)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        floatingActionButton = {

            when (status) {
                is Status.Success -> {
                    // The play button appears only in the Success state. In any other status the
                    // floating button slot stays empty.
                    val title = viewModel.floatingLabel
                    val icon = viewModel.floatingIcon
                    ArtistPlayButton(
                        isHiddenFirstElement,
                        title,
                        icon,
                        { viewModel.clickPlay() }
                    )
                }

                else -> {}
            }
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(StyleDictionaryColor.color_neutral_mil),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Falls back to an empty title while artist data is still null, for example during
            // loading.
            val title = artistData.value?.name ?: ""
            ArtistDetailToolbar(
                title,
                isHiddenFirstElement,
                toolbarHeight,
                backNavigation
            )

            // Loading is matched as a single value and Success by type. Every other status falls
            // through to the retry dialog.
            when (status) {
                Status.Loading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CMLoader()
                    }
                }

                is Status.Success -> {
                    // ArtistScroll is composed only in Success, so its scroll collection starts
                    // with the list and is cancelled if the status leaves Success.
                    ArtistScroll(listState, viewModel, headerHeightPx, toolbarHeightPx)
                    // Lista
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        state = listState
                    ) {
                        // ArtistDetailLazyContent returns a function that is applied to this
                        // LazyListScope to add the section items.
                        ArtistDetailLazyContent(
                            items,
                            viewModel,
                            artistData,
                            contextualMenuNav,
                            window
                        )(this)
                    }
                }

                else -> {
                    val message = viewModel.errorFields
                    // Retry calls init again with the current window size. The other action runs
                    // backNavigation.
                    RetryDialogAlert(
                        { viewModel.init(artistId, window.isLarge()) },
                        backNavigation,
                        message.contentText,
                        message.titleText,
                        message.leftButton,
                        message.rightButton
                    )
                }
            }
        }
    }
}

/**
 * Each interaction is acted on during composition. The reset at the end clears it, so a later
 * recomposition does not repeat the same navigation or dialog.
 */
@Composable
fun ArtistHandler(
    viewModel: ArtistDetailViewModel,
    activity: Activity,
    fragmentManager: FragmentManager,
    baseMVP: BaseMVP.View
) {
    // Observa las interacciones desde el ViewModel
    val interactionState = viewModel.artistInteraction.collectAsState(
        initial = ArtistInteraction.None
    )

    // Maneja las navegaciones
    when (val interaction = interactionState.value) {
        is ArtistInteraction.NavigateToPlaylist -> {
            baseMVP.showPlaylistDetail(interaction.playlistVO)
        }

        is ArtistInteraction.NavigateToArtist -> {
            baseMVP.showArtistDetail(interaction.artistVO)
        }

        is ArtistInteraction.NavigateToAlbum -> {
            baseMVP.showAlbumDetail(interaction.albumVO)
        }

        is ArtistInteraction.NavigateToMoreAlbum -> {
            baseMVP.showArtistDetailAlbums(interaction.artist, interaction.albums)
        }

        is ArtistInteraction.NavigateToMoreArtists -> {
            baseMVP.showArtistDetailRelatedArtist(
                interaction.artist.artistId,
                interaction.artists
            )
        }

        is ArtistInteraction.NavigateToMoreSongs -> {
            baseMVP.showArtistDetailTracks(interaction.artist, interaction.tracks)
        }

        is ArtistInteraction.IncompleteDialog -> {
            // Both callbacks are empty, so the dialog only shows the message.
            CompleteDataErrorDialogHandler(
                fragmentManager,
                interaction.message,
                {},
                {}
            )
        }

        is ArtistInteraction.ShareDialog -> {
            baseMVP.showShareIntent(interaction.artistVO, SourceMenuEnum.DETAIL_CONTENT)
        }

        ArtistInteraction.UpsellRadioPredictive -> {
            ControllerUpsellMapping.getInstance().atStartRadio(activity, null)
        }

        ArtistInteraction.None -> {
            // No hacer nada
        }
    }

    // Reseteamos la interacción después de manejarla
    if (interactionState.value != ArtistInteraction.None) {
        // Only non-None values are reset, which avoids a needless call to the view model on every
        // recomposition.
        viewModel.resetInteraction()
    }
}

/**
 * Reports list scroll changes to ArtistScrollUpdate with the header and toolbar pixel heights.
 */
@Composable
private fun ArtistScroll(
    state: LazyListState,
    model: ArtistDetailViewModel,
    headerHeightPx: Float,
    toolbarHeightPx: Float
) {
    // Efecto para manejar el scroll
    LaunchedEffect(Unit) {
        // Emits whenever either the index or the offset changes, so scrolling within the first
        // item also triggers an update, even though only the index is passed on. launchIn ties
        // collection to the effect's scope, which is cancelled when this leaves composition.
        snapshotFlow {
            state.firstVisibleItemIndex to state.firstVisibleItemScrollOffset
        }.onEach { (index, offset) ->
            ArtistScrollUpdate(state, model, headerHeightPx, toolbarHeightPx)(index)
        }.launchIn(this)
    }
}
