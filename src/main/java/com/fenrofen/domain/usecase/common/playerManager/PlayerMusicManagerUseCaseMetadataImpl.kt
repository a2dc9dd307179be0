/*
 * Turns the playing MediaInfo into the player screen's first-line, second-line and toolbar text,
 * and turns taps on those areas into PlayerInteraction results: NavigateTo with a Bundle of ids,
 * ShowDialog, or None. The text methods branch on mediaType, the click methods on the concrete
 * class, and no state is kept between calls.
 */
package com.fenrofen.domain.usecase.common.playerManager

import android.os.Bundle

import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.ArtistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.playermanager.controls.PodcastControls
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.entity.player.OpenDialog
import com.fenrofen.entity.player.PlayerInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.application.MyApplication
import com.draralor.imk.services.Connectivity

import javax.inject.Inject

class PlayerMusicManagerUseCaseMetadataImpl @Inject constructor(
    private val pm: PlayerMusicManager,
    private val apaManager: ApaManager,
) : PlayerMusicManagerUseCaseMetadata {

    private companion object {
        /**
         * Key that labelRadio looks up in apaManager's metadata.
         */
        const val RADIO_LABEL = "radio_live"
    }

    /**
     * Only mediaType 0 enables the second-line tap, and clickSecondLine still acts only when that
     * item is a TrackVO.
     */
    override fun enableSecondLineClick(mediaInfo: MediaInfo): Boolean {
        return mediaInfo.mediaType == 0
    }

    override fun clickFistLine(mediaInfo: MediaInfo?): PlayerInteraction {
        return PlayerInteraction.None
    }

    override fun clickSecondLine(mediaInfo: MediaInfo?): PlayerInteraction {
        return when (mediaInfo) {
            null -> PlayerInteraction.None
            is TrackVO -> {
                val track = mediaInfo as TrackVO
                // Exactly one artist id navigates straight to that artist; zero or several ids go
                // to the artists dialog, which for zero ids gets an empty list.
                if (track.artistId.size == 1) {
                    val bundle = Bundle()
                    bundle.putString("artistId", track.artistId[0] as String)
                    // Only the destination depends on offline mode; the bundle is the same in both
                    // routes.
                    if (Connectivity.isOfflineMode(MyApplication.getAppContext())) {
                        PlayerInteraction.NavigateTo(
                            rootNavigation = RootNavigation.ARTIST_DETAIL_OFFLINE,
                            bundle = bundle,
                        )
                    } else {
                        PlayerInteraction.NavigateTo(
                            rootNavigation = RootNavigation.ARTIST_DETAIL,
                            bundle = bundle,
                        )
                    }
                } else {
                    // Missing name or picture lists become empty, so getOrNull fills the gaps with
                    // null; e.g. ids [a, b, c] with names [x, y] give a third ArtistVO with a null
                    // name.
                    var artistName = track.artistName ?: ArrayList()
                    var artistPicture = track.artistPicture ?: ArrayList()
                    var artists = ArrayList<ArtistVO>()
                    track.artistId.forEachIndexed { index, it ->
                        artists.add(
                            ArtistVO(
                                it as String,
                                artistName.getOrNull(index),
                                artistPicture.getOrNull(index)
                            )
                        )
                    }
                    PlayerInteraction.ShowDialog(
                        openDialog = OpenDialog.ShowArtists(
                            listArtist = artists,
                        ),
                    )
                }
            }

            else -> PlayerInteraction.None
        }
    }

    override fun clickToolbar(mediaInfo: MediaInfo?): PlayerInteraction {
        if (mediaInfo == null) return PlayerInteraction.None
        if (mediaInfo is TrackVO) {
            val playlistName = mediaInfo.playlistName
            val playlistId = mediaInfo.playlistId
            val playlistType = mediaInfo.playlistType
            val albumId = mediaInfo.albumId
            // A playlist wins over an album, but only with a non-empty name and a non-zero id;
            // e.g. name "Mix", id 0 and albumId "a1" open the album instead.
            if (!playlistName.isNullOrEmpty() && playlistId != 0) {
                val bundle = Bundle()
                // The playlist id goes in as a String under "plId", while the type stays an Int.
                bundle.putString("plId", playlistId.toString())
                bundle.putInt("type", playlistType)
                return PlayerInteraction.NavigateTo(
                    rootNavigation = RootNavigation.PLAYLIST_DETAIL,
                    bundle = bundle,
                )
            } else if (!albumId.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putString("albumId", mediaInfo.albumId)
                return PlayerInteraction.NavigateTo(
                    rootNavigation = RootNavigation.ALBUM_DETAIL,
                    bundle = bundle,
                )
            }
        }
        // Any media without playlist or album context falls back to the podcast detail
        return if (pm.controls is PodcastControls) {
            // The podcast parcelled here is read from the player's current controls, not from
            // mediaInfo.
            val bundle = Bundle()
            bundle.putParcelable(Podcast.ID, (pm.controls as PodcastControls).podcast)
            bundle.putBoolean("cachePSort", true)
            PlayerInteraction.NavigateTo(
                rootNavigation = RootNavigation.PODCAST_DETAIL,
                bundle = bundle,
            )
        } else {
            PlayerInteraction.None
        }
    }

    override fun dataFistLine(mediaInfo: MediaInfo): String {
        // Types 0, 2 and 3 show the title, type 1 builds a radio label, and any other type shows
        // nothing.
        return when (mediaInfo.mediaType) {
            0 -> mediaInfo.title
            1 -> {
                // Frequency and band are joined with a space; e.g. "101.5" and "FM" give "101.5
                // FM", a band alone gives " FM", and a type-1 item that is not a Radio gives an
                // empty label.
                var label = ""
                if (mediaInfo is Radio) {
                    if (!mediaInfo.frequency.isNullOrEmpty()) {
                        label += mediaInfo.frequency
                    }
                    if (!mediaInfo.band.isNullOrEmpty()) {
                        label += " ${mediaInfo.band}"
                    }
                }
                label
            }

            2,
            3,
            -> mediaInfo.title

            else -> ""
        }
    }

    override fun dataSecondLine(mediaInfo: MediaInfo): String {
        // For type 1 the title appears here, since dataFistLine shows the frequency and band
        // instead.
        return when (mediaInfo.mediaType) {
            0 -> mediaInfo.subtitle
            1 -> mediaInfo.title
            2 -> mediaInfo.subtitle
            3 -> {
                return mediaInfo.album
            }

            else -> ""
        }
    }

    override fun dataToolbar(mediaInfo: MediaInfo): String {
        return when (mediaInfo.mediaType) {
            0 -> {
                // Uses the same playlist-before-album test as clickToolbar, so the text names the
                // screen a tap would open.
                if (mediaInfo is TrackVO) {
                    val playlistName = mediaInfo.playlistName
                    val playlistId = mediaInfo.playlistId
                    val albumId = mediaInfo.albumId

                    if (!playlistName.isNullOrEmpty() && playlistId != 0) {
                        playlistName
                    } else if (!albumId.isNullOrEmpty()) {
                        // An albumId without album text still yields an empty title.
                        if (mediaInfo.album != null && mediaInfo.album.isNotEmpty()) mediaInfo.album else ""
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }

            3 -> mediaInfo.subtitle

            else -> ""
        }
    }

    override fun labelRadio(): String {
        return apaManager.metadata.getString(RADIO_LABEL)
    }
}
