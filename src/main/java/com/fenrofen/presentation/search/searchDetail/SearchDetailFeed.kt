/*
 * Renders the search-detail results as a lazy vertical list, with one lazy entry per
 * SearchSection. Each result inside a section is drawn by a per-kind composable that turns a model
 * into a design-system row. Text, covers, click handling and the image manager all come from the
 * shared SearchDetailViewModel. Album, playlist and radio rows each combine two flows: one
 * observed for that item and one event stream shared by all rows. When the shared value carries
 * the same id, the shared value is the one shown.
 */
package com.fenrofen.presentation.search.searchDetail

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.fenrofen.entity.playlists.DownloadInfo
import com.fenrofen.entity.radio.RadioEvent
import com.fenrofen.entity.search.SearchSection
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.view.CmSearchAlbumItem
import com.fenrofen.ui.view.CmSearchArtistItem
import com.fenrofen.ui.view.CmSearchPlaylistItem
import com.fenrofen.ui.view.CmSearchPodcastItem
import com.fenrofen.ui.view.CmSearchRadioItem
import com.fenrofen.ui.view.CmSearchSongItem
import com.fenrofen.ui.view.CmSearchUserItem
import com.draralor.imk.lib.R

/**
 * Sections whose kind the when does not match produce nothing. The context is used only by radio
 * rows, which hand it to the view model on click.
 */
@Composable
fun SearchDetailFeed(
    context: Context,
    filteredResults: List<SearchSection> ,
    searchDetailViewModel: SearchDetailViewModel
) {
    // Remembering the list state keeps the scroll position across recompositions of the feed.
    val feedListState: LazyListState = rememberLazyListState()
    LazyColumn(state = feedListState) {
        // Each lazy item is a whole section, and all of that section's rows are composed together,
        // so laziness works per section, not per row.
        items(filteredResults.size) { index ->
            val section = filteredResults[index]
            when(section){
                is SearchSection.AlbumSection -> {
                    // This index shadows the section index, so position is the row's place within
                    // its own section. For example, the third album of a section gets 2.
                    section.albums.forEachIndexed { index, item ->
                        AlbumResultSection(item, index, searchDetailViewModel)
                    }
                }
                is SearchSection.ArtistSection -> {
                    section.artists.forEachIndexed { index, item ->
                        ArtistResultSection(item, index, searchDetailViewModel)
                    }
                }
                is SearchSection.PlaylistSection -> {
                    section.playlists.forEachIndexed { index, item ->
                        PlayListResultSection(item, index, searchDetailViewModel)
                    }
                }
                is SearchSection.PodcastSection ->{
                    section.podcasts.forEachIndexed { index, item ->
                        PodcastResultSection(index, item, searchDetailViewModel)
                    }
                }
                is SearchSection.RadioSection -> {
                    section.radios.forEachIndexed { index, item ->
                        RadioResultSection(item, index, searchDetailViewModel, context)
                    }
                }
                is SearchSection.TrackSection ->{
                    // The whole track list of the section is passed along with each row so the
                    // click handler receives both the tapped index and its sibling tracks.
                    val tracks = section.tracks
                    tracks.forEachIndexed { index, track ->
                        TrackResultSection(track, tracks, index, searchDetailViewModel = searchDetailViewModel)
                    }
                }
                is SearchSection.UserSection -> {
                    section.users.forEachIndexed { index, item ->
                        UserResultSection(index, item, searchDetailViewModel)
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * Clicking a track row passes the position and the full list, while the options button passes only
 * the track and position. A null album cover becomes an empty string.
 */
@Composable
fun TrackResultSection(
    trackVO: TrackVO,
    tracks: List<TrackVO>,
    position: Int,
    kindMusic: String = "",
    searchDetailViewModel: SearchDetailViewModel,
) {

    CmSearchSongItem(
        kindMusic = kindMusic,
        title = trackVO.name,
        subtitle = searchDetailViewModel.getTrackSubtitle(trackVO),
        image = trackVO.albumCover ?: "",
        onItemClick = { searchDetailViewModel.onTrackItemClick(trackVO, position, tracks) },
        onOptionsClick = { searchDetailViewModel.onTrackThreeDotClick(trackVO, position) },
        imageManager = searchDetailViewModel.imageManagerRepository,
    )
}

@Composable
fun AlbumResultSection(
    albumVO: AlbumVO,
    position: Int,
    searchDetailViewModel: SearchDetailViewModel,
    kindMusic: String = "",
) {

    // Shared download stream for albums. Until it emits, it holds a DownloadInfo for this album
    // with state 0.
    val dataAlbumDownload = searchDetailViewModel.dataAlbumDownload.collectAsState(
        DownloadInfo(
            phonogramId = albumVO.id.toInt(),
            state = 0
        )
    )

    // Download state observed for this album alone, with the same state-0 placeholder as its
    // initial value.
    val albumDownloadInfo = searchDetailViewModel.observeAlbumDownloadState(albumVO)
        .collectAsState(
            initial = DownloadInfo(
                phonogramId = albumVO.id.toInt(),
                state = 0
            )
        )

    // The remembered value is overwritten on every composition, so it behaves as a value derived
    // from the two flows rather than keeping earlier state.
    val imageState = remember {
        mutableStateOf(0)
    }
    // A null state is shown as 0.
    imageState.value = albumDownloadInfo.value.state ?: 0

    // A shared download event for this same album takes precedence
    dataAlbumDownload.value?.let { data ->
        if (data.phonogramId == albumDownloadInfo.value.phonogramId) {
            // For example, if the album's own flow reports 2 and the shared event with the same id
            // reports 1, the row shows 1. A shared event for a different id leaves 2.
            imageState.value = data.state ?: 0
        }
    }

    // The row receives only the merged integer state, not either DownloadInfo.
    CmSearchAlbumItem(
        kindMusic = kindMusic,
        title = albumVO.albumName,
        subtitle = searchDetailViewModel.getAlbumSubtitle(albumVO),
        image = searchDetailViewModel.getAlbumCover(albumVO),
        onItemClick =  { searchDetailViewModel.albumItemClick(albumVO, position) },
        onOptionsClick = { searchDetailViewModel.onAlbumThreeDotClick(albumVO) },
        downloadStateProvider = imageState.value,
        imageManager = searchDetailViewModel.imageManagerRepository,
    )
}

@Composable
fun PlayListResultSection(
    playlistVO: PlaylistVO,
    position: Int,
    searchDetailViewModel: SearchDetailViewModel,
    kindMusic: String = ""
) {
    // Unlike albums, the playlist id is used for phonogramId without conversion.
    val dataDownload = searchDetailViewModel.dataDownload.collectAsState(
        DownloadInfo(
            phonogramId = playlistVO.id,
            state = 0
        )
    )

    // Download state observed for this playlist alone. Its initial state 0 applies until the flow
    // emits.
    val playlistDownloadInfo = searchDetailViewModel.observePlaylistDownloadStateAsFlow(playlistVO)
        .collectAsState(
            initial = DownloadInfo(
                phonogramId = playlistVO.id,
                state = 0
            )
        )

    // Recomputed on each composition from the two flows, just as in the album row.
    val imageState = remember {
        mutableStateOf(0)
    }
    imageState.value = playlistDownloadInfo.value.state ?: 0

    // A shared download event for this same playlist takes precedence
    dataDownload.value?.let { data ->
        if (data.phonogramId == playlistDownloadInfo.value.phonogramId) {
            // A shared event with a matching id replaces the playlist's own state, and a null
            // state becomes 0.
            imageState.value = data.state ?: 0
        }
    }

    // Null covers become an empty list, and a long press does nothing.
    CmSearchPlaylistItem(
        kindMusic = kindMusic,
        title = playlistVO.title,
        subtitle = searchDetailViewModel.getPlayListSubtitle(playlistVO),
        urls = playlistVO.covers ?: listOf(),
        image = searchDetailViewModel.getPlayListCover(playlistVO),
        onItemClick = { searchDetailViewModel.playListItemClick(playlistVO, position) },
        onLongClick = {},
        onOptionsClick = { searchDetailViewModel.onPlayListThreeDotClick(playlistVO) },
        downloadStateProvider = imageState.value,
        imageManager = searchDetailViewModel.imageManagerRepository
    )
}

@Composable
fun ArtistResultSection(
    artistVO: ArtistVO,
    position: Int,
    searchDetailViewModel: SearchDetailViewModel,
    kindMusic: String = ""
) {
    // A null artist name or picture is shown as an empty string.
    CmSearchArtistItem(
        kindMusic = kindMusic,
        title = artistVO.name ?: "",
        image = artistVO.picture ?: "",
        onItemClick = { searchDetailViewModel.artistItemClick(artistVO, position) },
        onOptionsClick = { searchDetailViewModel.onArtistThreeDotClick(artistVO) },
        imageManager = searchDetailViewModel.imageManagerRepository
    )
}

@Composable
fun RadioResultSection(
    radio: Radio,
    position: Int,
    searchDetailViewModel: SearchDetailViewModel,
    context: Context,
    kindMusic: String = ""
) {

    // Shared radio event stream. Before it emits, it holds this radio's id with the default radio
    // icon and neutral tint.
    val radioEvent = searchDetailViewModel.radioEvent.collectAsState(
        initial = RadioEvent(
            radioId = radio.id,
            iconId = R.drawable.pm_radio_svg,
            tintColor = StyleDictionaryColor.color_neutral_cero
        )
    )

    // Icon state for this radio alone, starting from the same default icon and tint.
    val iconRadioPlaying = searchDetailViewModel.getIconRadioPlaying(radio).collectAsState(
        initial = RadioEvent(
            radioId = radio.id,
            iconId = R.drawable.pm_radio_svg,
            tintColor = StyleDictionaryColor.color_neutral_cero
        )
    )

    // The default RadioEvent here is never shown, because the next statement replaces it on every
    // composition.
    val radioEventItem = remember {
        mutableStateOf(RadioEvent())
    }

    radioEventItem.value = iconRadioPlaying.value

    // A shared radio event for this same radio takes precedence
    if(radioEvent.value.radioId == iconRadioPlaying.value.radioId) {
        radioEventItem.value = radioEvent.value
    }

    // The row receives the whole merged RadioEvent, and the click passes the context to the view
    // model along with the position.
    CmSearchRadioItem(
        kindMusic = kindMusic,
        title = radio.title,
        subtitle = searchDetailViewModel.getSubtitleRadio(radio),
        image = radio.imageUrl,
        radioEvent = radioEventItem.value,
        onItemClick = { searchDetailViewModel.onRadioItemClick(radio, context, position) },
        onOptionsClick = { searchDetailViewModel.onRadioThreeDotClick(radio) },
        imageManager = searchDetailViewModel.imageManagerRepository
    )
}

@Composable
fun PodcastResultSection(
    position: Int,
    podcast: Podcast,
    searchDetailViewModel: SearchDetailViewModel
) {
    // The podcast download state is fixed at 0, and the row has no options action.
    CmSearchPodcastItem(
        title = podcast.title,
        subtitle = podcast.author,
        image = podcast.imageUrl,
        downloadStateProvider = 0,
        onItemClick = { searchDetailViewModel.podcastItemClick(podcast, position) },
        imageManager = searchDetailViewModel.imageManagerRepository
    )
}

@Composable
fun UserResultSection(
    position: Int,
    userVo: UserVO,
    searchDetailViewModel: SearchDetailViewModel,
) {
    // Whether the row is the current user's own is decided by the view model from the user id. A
    // null photo becomes an empty string.
    CmSearchUserItem(
        userName = searchDetailViewModel.getNameUser(userVo),
        photoUrl = userVo.userPhoto ?: "",
        subtitle = searchDetailViewModel.getSubtitleUser(userVo),
        isSelfUser = searchDetailViewModel.isSelfUser(userVo.id),
        onItemClick = { searchDetailViewModel.userItemClick(userVo, position) },
        imageManager = searchDetailViewModel.imageManagerRepository
    )
}
