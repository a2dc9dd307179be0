/*
 * Runs the artist screen's release and song use cases over a repository object that returns fixed
 * lists at once. The tests pin the cut: on a phone, releases are cut to five, and on a tablet they
 * are given whole. Songs are cut to five on either device. dataComplete keeps the whole list for
 * show-more, and empty lists give no show-more.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.TrackVO
import com.fenrofen.data.repository.artists.ArtistRepository
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The artist screen's release and song sections over a repository that answers at once; a failed
 * request reaches them as the empty list the repository gives in its place.
 */
class ArtistDetailUseCasesTest {

    /**
     * Eight releases and seven songs, both over five, so the cut shows: on a phone 8 releases give
     * 5 shown, 8 kept and showMore true.
     */
    private val releases = (1..8).map { id -> AlbumVO().apply { setAlbumId(id.toString()) } }
    private val tracks = (1..7).map { id -> TrackVO().apply { setPhonogramId(id) } }

    private fun repository(albums: List<AlbumVO>, songs: List<TrackVO>) = object : ArtistRepository {
        override suspend fun getArtistDetail(artistId: String): Status<ArtistVO?> = Status.Success(null)
        // start and size are ignored and every call gets the whole list, so any cut seen is made
        // by the use case.
        override suspend fun getArtistTracks(artistId: String, start: Int, size: Int) = songs
        override suspend fun getArtistReleases(artistId: String, start: Int, size: Int) = albums
        override suspend fun getArtistPlaylists(artistId: String) = emptyList<PlaylistByArtist>()
        override suspend fun getArtistSimilar(artistId: String) = emptyList<ArtistVO>()
    }

    @Test
    fun aPhoneShowsTheFirstFiveReleasesAndKeepsAllForShowMoreWhileATabletShowsAll() = runBlocking {
        val useCase = ArtistReleasesUseCaseImpl(repository(releases, tracks))

        val phone = useCase.getArtistReleases("3", isTablet = false)
        assertTrue(phone.showMore)
        assertEquals(releases.take(5), phone.dataShow)
        assertEquals(releases, phone.dataComplete)

        val tablet = useCase.getArtistReleases("3", isTablet = true)
        assertEquals(releases, tablet.dataShow)
    }

    @Test
    fun songsAreCutToFiveOnEveryDevice() = runBlocking {
        // getTracks has a nullable result; with the lists given here it is expected to be
        // non-null.
        val songs = ArtistTracksUseCaseImpl(repository(releases, tracks)).getTracks("3")!!

        assertTrue(songs.showMore)
        assertEquals(tracks.take(5), songs.dataShow)
        assertEquals(tracks, songs.dataComplete)
    }

    @Test
    fun aFailedRequestGivesEmptySectionsWithoutShowMore() = runBlocking {
        val failed = repository(emptyList(), emptyList())

        val releases = ArtistReleasesUseCaseImpl(failed).getArtistReleases("3", isTablet = false)
        assertFalse(releases.showMore)
        assertTrue(releases.dataShow.isEmpty() && releases.dataComplete.isEmpty())

        val songs = ArtistTracksUseCaseImpl(failed).getTracks("3")!!
        assertFalse(songs.showMore)
        assertTrue(songs.dataShow.isEmpty())
    }
}
