/*
 * Declares artist options as suspending calls. They read the radio favorite status by artist id,
 * toggle the favorite and return a Boolean, and fetch the artist's tracks.
 */
package com.fenrofen.domain.dialog

import android.content.Context
import com.alrarix.models.ArtistVO
import com.alrarix.models.TrackVO

interface ArtistOptionsDialogUseCase {

    suspend fun getRadioFavoriteStatus(artistId: String): Boolean
    suspend fun onFavoriteClick(
        context: Context,
        artist: ArtistVO,
        currentState: Boolean
    ): Boolean
    suspend fun requestTracks(artist: ArtistVO): List<TrackVO>
}
