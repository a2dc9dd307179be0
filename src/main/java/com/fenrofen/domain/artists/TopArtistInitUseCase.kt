/*
 * Contract that supplies the artist selector's starting fields and loads a list of favourite
 * artists by suspending.
 */
package com.fenrofen.domain.artists

import android.content.Context
import com.alrarix.models.ArtistVO
import com.fenrofen.entity.artists.ArtistSelectorFields

interface TopArtistInitUseCase {
    fun initializeFields(): ArtistSelectorFields
    suspend fun initializeFavoriteArtists(context: Context): List<ArtistVO>
}
