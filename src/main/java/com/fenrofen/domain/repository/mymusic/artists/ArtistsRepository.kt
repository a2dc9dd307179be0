/*
 * Declares suspend artist list lookups in combined, online and offline variants, each returning an
 * ArtistVO list.
 */
package com.fenrofen.domain.repository.mymusic.artists

import com.alrarix.models.ArtistVO

interface ArtistsRepository {

    suspend fun getArtists(orderBy: String?, order: String?): List<ArtistVO>

    suspend fun getArtistsOnline(
        orderBy: String?,
        order: String?,
    ): List<ArtistVO>


    /**
     * The offline variant takes no sort arguments.
     */
    suspend fun getArtistsOffline(): List<ArtistVO>

}
