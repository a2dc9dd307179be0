/*
 * Playback contract for the artist page: ordered, shuffled and preview play of a playlist, a
 * free-play check, and predictive radio by artist id.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.PlaylistVO

interface ArtistPlayerUseCase {
    fun play(playlist: PlaylistVO)
    fun playShuffle(playlist: PlaylistVO)
    fun playPreview(playlist: PlaylistVO, phonogramId: Int): Boolean
    fun couldPlayFirstFree(phonogramId: Int, saveTimestamp: Boolean): Boolean
    fun playRadioPredictive(artistId: String)
}
