/*
 * Groups search results into a closed set of section types, so a `when` over SearchSection can
 * cover every case; each variant holds its item list plus the flags that section uses.
 */
package com.fenrofen.entity.search

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO

sealed interface SearchSection {

    /**
     * bestResults is typed List<Any>, so it can mix different model types, and consumers must
     * check each element's type.
     */
    data class BestResultSection(
        val bestResults: List<Any>,
        val isNewExperience: Boolean,
        val isOffline: Boolean,
    ) : SearchSection

    data class TrackSection(
        val tracks: List<TrackVO>,
        val isNewExperience: Boolean,
        val isOffline: Boolean,
    ) : SearchSection

    data class PlaylistSection(
        val playlists: List<PlaylistVO>,
        val isNewExperience: Boolean,
        val isOffline: Boolean,
    ) : SearchSection

    data class ArtistSection(
        val artists: List<ArtistVO>,
        val isOffline: Boolean,
    ) : SearchSection

    /**
     * Album and podcast sections use isNewFreeExperience rather than the isNewExperience flag of
     * track and playlist sections.
     */
    data class AlbumSection(
        val albums: List<AlbumVO>,
        val isNewFreeExperience: Boolean,
        val isOffline: Boolean,
    ) : SearchSection

    data class PodcastSection(
        val podcasts: List<Podcast>,
        val isNewFreeExperience: Boolean,
        val isOffline: Boolean,
    ) : SearchSection

    /**
     * Radio and user sections carry no flags, only their items.
     */
    data class RadioSection(
        val radios: List<Radio>,
    ) : SearchSection

    data class UserSection(
        val users: List<UserVO>
    ) : SearchSection
}
