/*
 * Loads similar artists from the repository and builds an ArtistShowMore. Tablets see the full
 * list, while phones see at most the first five. An empty or null result becomes empty lists.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.ArtistVO
import com.fenrofen.data.repository.artists.ArtistRepository
import com.fenrofen.entity.artists.ArtistShowMore

class ArtistSimilarUseCaseImpl(
    val repository: ArtistRepository,
) : ArtistSimilarUseCase {
    override suspend fun getSimilar(artistId: String, isTablet: Boolean): ArtistShowMore<List<ArtistVO>> {
        val total = repository.getArtistSimilar(artistId)
        // The first argument is true only when there are more than five artists.
        return if (total.isNullOrEmpty().not()) {
            val show5More = total.size > 5
            // subList gives a view of the first five, not a copy. Example: 7 artists on a phone
            // give 5 shown and 7 in the total.
            val similar = if (isTablet) total else total.takeIf { show5More.not() } ?: total.subList(0, 5)
            ArtistShowMore(show5More, similar, total)
        } else {
            ArtistShowMore(false, listOf(), listOf())
        }
    }
}
