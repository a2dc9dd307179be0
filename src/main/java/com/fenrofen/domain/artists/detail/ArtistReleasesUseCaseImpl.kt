/*
 * Asks the repository for an artist's releases with arguments 0 and 50. It then builds an
 * ArtistShowMore whose flag is true only when more than five come back. Phones get only the first
 * five as the shown list, while tablets get every release.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.AlbumVO
import com.fenrofen.data.repository.artists.ArtistRepository
import com.fenrofen.entity.artists.ArtistShowMore

class ArtistReleasesUseCaseImpl(
    val repository: ArtistRepository,
) : ArtistReleasesUseCase {
    /**
     * Returns a non-null value even when the repository gives no releases.
     */
    override suspend fun getArtistReleases(artistId: String, isTablet: Boolean): ArtistShowMore<List<AlbumVO>> {
        val total = repository.getArtistReleases(artistId, 0, 50)
        return if (total.isNullOrEmpty().not()) {
            val show5More = total.size > 5
            // Example on a phone: 8 releases give the first 5 as shown and all 8 as the total,
            // while 4 releases give all 4 with the flag false.
            val releases = if (isTablet) total else total.takeIf { show5More.not() } ?: total.subList(0, 5)
            ArtistShowMore(show5More, releases, total)
        } else {
            ArtistShowMore(false, listOf(), listOf())
        }
    }
}
