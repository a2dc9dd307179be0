package com.fenrofen.domain.repository.mymusic.artists

import com.alrarix.models.ArtistVO

interface ArtistsRepository {

    /**
     * Nullable result; the online and offline variants always return a list.
     */
    suspend fun getArtists(orderBy: String?, order: String?): List<ArtistVO>?

    suspend fun getArtistsOnline(
        orderBy: String?,
        order: String?,
    ): List<ArtistVO>


    suspend fun getArtistsOffline(): List<ArtistVO>

}
