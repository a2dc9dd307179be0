package com.fenrofen.domain.dialog

import android.content.Context
import com.alrarix.models.ArtistVO

interface ArtistOptionsDialogUseCase {

    suspend fun getRadioFavoriteStatus(artistId: String): Boolean
    suspend fun onFavoriteClick(
        context: Context,
        artist: ArtistVO,
        currentState: Boolean
    ): Boolean
    suspend fun requestTracks(artist: ArtistVO)
}
