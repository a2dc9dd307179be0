/*
 * Renders a search results feed in Jetpack Compose: SelectorFeed walks a list of SearchSection
 * values in a LazyColumn and, for each section, draws a header row followed by one row per result,
 * handing each result to a per-type result composable. Every row takes its display text, covers
 * and click handlers from the shared SearchResultViewModel. Taps therefore go back into the view
 * model with the item, its position and an isFromHistory flag. Album and playlist rows merge two
 * download-state flows, and radio rows merge two RadioEvent flows, preferring the shared flow only
 * when it refers to the same item as the per-item flow.
 */
package com.fenrofen.presentation.searchresult

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.fenrofen.ui.designtokens.cover_xs
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.view.CmOutlinedDarkButtonSM
import com.fenrofen.ui.view.CmSearchAlbumItem
import com.fenrofen.ui.view.CmSearchArtistItem
import com.fenrofen.ui.view.CmSearchPlaylistItem
import com.fenrofen.ui.view.CmSearchPodcastItem
import com.fenrofen.ui.view.CmSearchRadioItem
import com.fenrofen.ui.view.CmSearchSongItem
import com.fenrofen.ui.view.CmSearchUserItem
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.utils.isValidString
import com.draralor.imk.lib.R
import com.draralor.imk.utils.Util

/**
 * Album row with a download indicator. The indicator starts from the per-album flow returned by
 * observeAlbumDownloadState. The shared dataAlbumDownload flow overrides it only when both carry
 * the same phonogramId, so an update emitted for another album cannot change this row.
 */
@Composable
fun AlbumResultSection(
    isFromHistory: Boolean = false,
    albumVO: AlbumVO,
    position: Int,
    viewModel: SearchResultViewModel,
    kindMusic:String? = "",
) {
    // Both initial DownloadInfo values below are built from this id converted with toInt(), so
    // before either flow emits, their phonogramIds are equal and the row shows state 0.
    val albumId = albumVO.getId();

    val dataAlbumDownload = viewModel.dataAlbumDownload.collectAsState(initial = DownloadInfo(albumId.toInt(), 0))
    val downloadStateFlow =
        viewModel.observeAlbumDownloadState(album = albumVO).collectAsState(initial = DownloadInfo(albumVO.getId().toInt(), 0))
    // The remembered holder is reassigned on every recomposition from the two collected values. It
    // works as a scratch slot, and only its final value reaches CmSearchAlbumItem.
    val downloadState = remember { mutableStateOf(0) }
    // A null state maps to 0, the same value as the initial DownloadInfo.
    downloadState.value = downloadStateFlow.value.state ?: 0
    // Example: the per-album flow holds DownloadInfo(42, 1). If the shared flow holds
    // DownloadInfo(42, 2), the row shows 2. If the shared flow holds DownloadInfo(7, 2), the row
    // keeps 1.
    if (dataAlbumDownload.value != null && dataAlbumDownload.value?.phonogramId == downloadStateFlow.value.phonogramId) {
        downloadState.value = dataAlbumDownload.value?.state ?: 0
    }

    CmSearchAlbumItem(
        title = albumVO.getAlbumName() ?: "",
        subtitle = viewModel.getAlbumSubtitle(albumVO),
        kindMusic = kindMusic,
        image = viewModel.getAlbumCover(albumVO),
        onItemClick = { viewModel.albumItemClick(isFromHistory, albumVO, position) },
        onOptionsClick = { viewModel.onAlbumThreeDotClick(albumVO) },
        downloadStateProvider = downloadState.value, imageManager = viewModel.imageManagerRepo
    )
}

/**
 * Artist row without any download state. Title and picture fall back to empty strings when null,
 * and kindMusic defaults to an empty string unless the caller labels the row.
 */
@Composable
fun ArtistResultSection(
    isFromHistory: Boolean = false,
    artistVO: ArtistVO,
    position: Int,
    viewModel: SearchResultViewModel,
    kindMusic:String? = "",
) {
    CmSearchArtistItem(
        title = artistVO.name ?: "",
        kindMusic = kindMusic,
        image = artistVO.picture ?: "",
        onItemClick = { viewModel.artistItemClick(isFromHistory, artistVO, position) },
        onOptionsClick = { viewModel.onArtistThreeDotClick(artistVO) }, imageManager = viewModel.imageManagerRepo
    )
}

/**
 * Header row with a title on the left and an optional "show more" button on the right. Both texts
 * go through viewModel.getHeaderText before display. typeSection is only forwarded to onShowMore.
 * The feed passes 0 for tracks, 1 for playlists, 2 for albums, 3 for artists, 5 for users, 21 for
 * radios, 23 for podcasts, and -1 with an empty secondary text for best results.
 */
@Composable
fun HeaderSection(
    headerText: String,
    secondaryHeaderText: String,
    typeSection: Int,
    viewModel: SearchResultViewModel
) {
    Row(
        modifier = Modifier.padding(top = margin_xxs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HeadingXS(
            Modifier
                .align(alignment = Alignment.CenterVertically)
                .padding(top = margin_xxxs),
            text = viewModel.getHeaderText(headerText),
            StyleDictionaryColor.color_neutral_cero
        )
        // The weighted Spacer takes up all remaining width, which pushes the button to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        // The button is composed only when the secondary text passes isValidString. Otherwise the
        // header is just the title.
        if (secondaryHeaderText.isValidString()) {
            // The button has a fixed size built from the cover_xs width and the cover_xxxxs height
            // tokens.
            CmOutlinedDarkButtonSM(
                buttonLabel = viewModel.getHeaderText(secondaryHeaderText),
                modifier = Modifier
                    .width(cover_xs)
                    .height(cover_xxxxs),
                onClick = { viewModel.onShowMore(typeSection, viewModel.cachedQuery) }
            )
        }
    }
}

/**
 * Playlist row that uses the same download-state merge as AlbumResultSection. Here the sources are
 * dataDownload and observePlaylistDownloadStateAsFlow, and playlistVO.getId() goes into
 * DownloadInfo without conversion.
 */
@Composable
fun PlayListResultSection(
    isFromHistory: Boolean = false,
    playlistVO: PlaylistVO,
    position: Int,
    viewModel: SearchResultViewModel,
    kindMusic:String? = "",
) {
    val dataDownload =
        viewModel.dataDownload.collectAsState(initial = DownloadInfo(playlistVO.getId(), 0))
    val downloadStateFlow = viewModel.observePlaylistDownloadStateAsFlow(playlistVO)
        .collectAsState(DownloadInfo(playlistVO.getId(), 0))
    // Reassigned on every recomposition. The per-playlist state comes first, with null mapped to
    // 0.
    val downloadState = remember { mutableStateOf(0) }
    downloadState.value = downloadStateFlow.value.state ?: 0
    // The shared value replaces the per-playlist value only when the phonogramIds match, so
    // updates for other playlists leave this row unchanged.
    if (dataDownload.value != null && dataDownload.value?.phonogramId == downloadStateFlow.value.phonogramId) {
        downloadState.value = dataDownload.value?.state ?: 0
    }

    CmSearchPlaylistItem(
        title = playlistVO.getTitle() ?: "",
        subtitle = viewModel.getPlayListSubtitle(playlistVO),
        kindMusic = kindMusic,
        urls = playlistVO.getCovers() ?: listOf(),
        image = viewModel.getPlayListCover(playlistVO),
        onItemClick = { viewModel.playListItemClick(isFromHistory, playlistVO, position) },
        onLongClick = {  },
        onOptionsClick = { viewModel.onPlayListThreeDotClick(playlistVO) },
        downloadStateProvider = downloadState.value, imageManager = viewModel.imageManagerRepo
    )
}

/**
 * Podcast row with no options action. Its download indicator is fixed at 0, and title, author and
 * image fall back to empty strings.
 */
@Composable
fun PodcastResultSection(
    isFromHistory: Boolean = false,
    podcast: Podcast,
    position: Int,
    viewModel: SearchResultViewModel,
) {
    CmSearchPodcastItem(
        title = podcast.title ?: "",
        subtitle = podcast.author ?: "",
        image = podcast.imageUrl ?: "",
        downloadStateProvider = 0,
        onItemClick = { viewModel.podcastItemClick(isFromHistory, podcast, position) }, imageManager = viewModel.imageManagerRepo
    )
}

/**
 * Radio row whose icon state merges two RadioEvent flows. The per-radio flow from
 * getIconRadioPlaying is the base, and the shared radioEvent flow overrides it only when both name
 * the same radioId. The context is forwarded to onRadioItemClick when the row is tapped.
 */
@Composable
fun RadioResultSection(
    isFromHistory: Boolean = false,
    radio: Radio,
    position: Int,
    viewModel: SearchResultViewModel,
    context: Context,
    kindMusic:String? = "",
) {
    // Both flows start from the same RadioEvent, built from this radio's id, the pm_radio_svg icon
    // and color_neutral_cero. Before any emission the ids match and the row shows that default.
    val radioEvent = viewModel.radioEvent
        .collectAsState(RadioEvent(radio.id, iconId = R.drawable.pm_radio_svg, StyleDictionaryColor.color_neutral_cero))
    val iconRadio = viewModel.getIconRadioPlaying(radio)
        .collectAsState(RadioEvent(radio.id, iconId = R.drawable.pm_radio_svg, StyleDictionaryColor.color_neutral_cero))
    // The RadioEvent() built here is overwritten on the next line, so its defaults never reach
    // CmSearchRadioItem.
    val iconState = remember { mutableStateOf(RadioEvent()) }
    iconState.value = iconRadio.value
    // Example: the per-radio flow holds an event for radio 5. If the shared flow also names radio
    // 5, its icon and colour are shown. If it names radio 9, the per-radio event stays.
    if (radioEvent.value.radioId == iconRadio.value.radioId) {
        iconState.value = radioEvent.value
    }

    CmSearchRadioItem(
        title = radio.getTitle() ?: "",
        subtitle = viewModel.getSubtitleRadio(radio),
        kindMusic = kindMusic,
        image = radio.getImageUrl() ?: "",
        radioEvent = iconState.value,
        onItemClick = { viewModel.onRadioItemClick(isFromHistory, radio, context, position) },
        onOptionsClick = { viewModel.onRadioThreeDotClick(radio) },
        imageManager = viewModel.imageManagerRepo
    )
}

/**
 * Lays out the whole result feed. The LazyColumn gets one lazy item per SearchSection, not one per
 * result. All rows of a section are composed inside that single item by plain loops. Every row
 * here is created with isFromHistory set to false.
 */
@Composable
fun SelectorFeed(
    context: Context,
    filteredResults: List<SearchSection>,
    viewModel: SearchResultViewModel,
) {
    // rememberLazyListState keeps the scroll position across recompositions of this feed.
    LazyColumn(state = rememberLazyListState()) {
        items(filteredResults.size) { index ->
            when (val sectionData = filteredResults[index]) {
                is SearchSection.BestResultSection -> {
                    // Best results form a mixed list whose entries are dispatched by runtime type.
                    // An entry of any other type falls to the empty else branch and produces no
                    // row.
                    val bestResults = sectionData.bestResults
                    // The -1 type and the empty secondary text mark the best-results header, which
                    // is never paired with a show-more action from this feed.
                    HeaderSection(viewModel.headerBestResultKey, "", -1, viewModel)
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (i in bestResults.indices) {
                        when (val response = bestResults[i]) {
                            is TrackVO -> {
                                // The TrackVO list is rebuilt from bestResults for every track
                                // entry. That list, and the track's position found in it by
                                // Util.findPosition, go to the click handler. Non-track entries
                                // instead use i, their index in the mixed list.
                                val tracks = Util.castList(bestResults, false, TrackVO::class.java)
                                val positionTrack =
                                    Util.findPosition(response, tracks)
                                TrackResultSection(
                                    false,
                                    trackVO = response,
                                    tracks,
                                    positionTrack,
                                    kindMusic = viewModel.getHeaderText(viewModel.recentMusicKey),
                                    viewModel = viewModel
                                )
                            }

                            is AlbumVO -> {
                                val album = response
                                AlbumResultSection(false,
                                    albumVO = album,
                                    position = i,
                                    viewModel,
                                    kindMusic = viewModel.getHeaderText(viewModel.recentAlbumKey)
                                )
                            }

                            is PlaylistVO -> {
                                val playlist = response
                                PlayListResultSection(false,
                                    playlistVO = playlist,
                                    position = i,
                                    viewModel,
                                    kindMusic = viewModel.getHeaderText(viewModel.recentPlaylistKey)
                                )
                            }

                            is ArtistVO -> {
                                val artist = response
                                ArtistResultSection(
                                    false,
                                    artistVO = artist,
                                    position = i,
                                    viewModel,
                                    kindMusic = viewModel.getHeaderText(viewModel.recentArtistKey)
                                )
                            }

                            is Radio -> {
                                val radio = response
                                RadioResultSection(false,
                                    radio = radio,
                                    position = i,
                                    viewModel,
                                    context,
                                    kindMusic = viewModel.getHeaderText(viewModel.recentRadioKey)
                                )
                            }

                            is UserVO -> {
                                // User and podcast rows in best results get no kindMusic label,
                                // because their composables take no such parameter.
                                UserResultSection(
                                    false,
                                    userVo = response,
                                    position = i,
                                    viewModel
                                )
                            }

                            is Podcast -> {
                                val podcast = response
                                PodcastResultSection(
                                    false,
                                    podcast = podcast,
                                    position = i,
                                    viewModel
                                )
                            }

                            else -> {

                            }
                        }
                    }
                }

                is SearchSection.TrackSection -> {
                    // Each track row receives the whole section list and its own index. A tap then
                    // hands the view model the full list as context.
                    val tracks = sectionData.tracks
                    HeaderSection(
                        viewModel.headerTrackKey, viewModel.secondaryHeaderKey, 0,
                        viewModel
                    )
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (index in tracks.indices) {
                        val track = tracks[index]
                        TrackResultSection(
                            false,
                            trackVO = track,
                            tracks,
                            index,
                            viewModel = viewModel
                        )
                    }
                }

                is SearchSection.ArtistSection -> {
                    // The artist, album, playlist, radio, user and podcast sections all follow the
                    // track pattern. Each gets a header with its type code and the shared
                    // secondaryHeaderKey, a spacer, and one row per item positioned by its index
                    // in the section.
                    val artists = sectionData.artists
                    HeaderSection(
                        viewModel.headerArtistKey, viewModel.secondaryHeaderKey, 3,
                        viewModel
                    )
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (index in artists.indices) {
                        val artist = artists[index]
                        ArtistResultSection(
                            false,
                            artistVO = artist,
                            position = index,
                            viewModel
                        )
                    }
                }

                is SearchSection.AlbumSection -> {
                    val albums = sectionData.albums
                    HeaderSection(
                        viewModel.headerAlbumKey, viewModel.secondaryHeaderKey, 2,
                        viewModel
                    )
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (index in albums.indices) {
                        val album = albums[index]
                        AlbumResultSection(false,
                            albumVO = album,
                            position = index,
                            viewModel
                        )
                    }
                }

                is SearchSection.PlaylistSection -> {
                    val playlists = sectionData.playlists
                    HeaderSection(
                        viewModel.headerPlaylistKey, viewModel.secondaryHeaderKey, 1,
                        viewModel
                    )
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (index in playlists.indices) {
                        val playlist = playlists[index]
                        PlayListResultSection(false,
                            playlistVO = playlist,
                            position = index,
                            viewModel
                        )
                    }
                }

                is SearchSection.RadioSection -> {
                    val radios = sectionData.radios
                    HeaderSection(
                        viewModel.headerRadioKey, viewModel.secondaryHeaderKey, 21,
                        viewModel
                    )
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (index in radios.indices) {
                        val radio = radios[index]
                        RadioResultSection(
                            false,
                            radio = radio,
                            position = index,
                            viewModel, context
                        )
                    }
                }

                is SearchSection.UserSection -> {
                    val users = sectionData.users
                    HeaderSection(
                        viewModel.headerUserKey, viewModel.secondaryHeaderKey, 5,
                        viewModel
                    )
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (index in users.indices) {
                        val user = users[index]
                        UserResultSection(
                            false,
                            userVo = user,
                            position = index,
                            viewModel
                        )
                    }
                }

                is SearchSection.PodcastSection -> {
                    val podcasts = sectionData.podcasts
                    HeaderSection(
                        viewModel.headerPodcastKey, viewModel.secondaryHeaderKey, 23,
                        viewModel
                    )
                    Spacer(modifier = Modifier.padding(top = margin_xxs))
                    for (index in podcasts.indices) {
                        val podcast = podcasts[index]
                        PodcastResultSection(
                            false,
                            podcast = podcast,
                            position = index,
                            viewModel
                        )
                    }
                }
            }
        }
    }
}

/**
 * Song row without download state. A tap sends the track, its position and the whole tracks list
 * to onTrackItemClick. The options action sends only the track and its position, and the cover
 * falls back to an empty string.
 */
@Composable
fun TrackResultSection(
    isFromHistory: Boolean = false,
    trackVO: TrackVO,
    tracks: List<TrackVO>,
    position: Int,
    kindMusic:String? = "",
    viewModel: SearchResultViewModel
) {
    CmSearchSongItem(
        title = trackVO.getName() ?: "",
        subtitle = viewModel.getTrackSubtitle(trackVO),
        kindMusic = kindMusic,
        image = trackVO.getAlbumCover() ?: "",
        onItemClick = { viewModel.onTrackItemClick(isFromHistory, trackVO, position, tracks) },
        onOptionsClick = { viewModel.onTrackThreeDotClick(trackVO, position) },
        imageManager = viewModel.imageManagerRepo
    )
}

/**
 * User row. The view model derives the display name and subtitle from userVo, and it decides from
 * userVo.id whether the row is the signed-in user's own. A missing photo becomes an empty string.
 */
@Composable
fun UserResultSection(
    isFromHistory: Boolean = false,
    userVo: UserVO,
    position: Int,
    viewModel: SearchResultViewModel
) {
    CmSearchUserItem(
        userName = viewModel.getNameUser(userVo), isSelfUser = viewModel.isSelfUser(userVo.id),
        photoUrl = userVo.userPhoto ?: "",
        subtitle = viewModel.getSubtitleUser(userVo),
        onItemClick = { viewModel.userItemClick(isFromHistory, userVo, position) }, imageManager = viewModel.imageManagerRepo
    )
}
