/*
 * Loads artist details by delegating to ArtistRepository. It also turns the callback-based
 * favorite update of UserInteractionsRepository into a suspend call: toggleFavorite clears the
 * favorite-artist cache, then waits on a CompletableDeferred that the callback completes.
 */
package com.fenrofen.domain.artists.detail

import android.content.Context

import com.alrarix.models.ArtistVO
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.repository.artists.ArtistRepository
import com.fenrofen.entity.common.Status
import com.draralor.imk.utils.RemoveCacheFavorite

import kotlinx.coroutines.CompletableDeferred

class ArtistDetailUseCaseImpl(
    private val context: Context,
    val repository: ArtistRepository,
    private val userInteractionsRepository: UserInteractionsRepository
) : ArtistDetailUseCase {

    /**
     * Returns the favorite state that holds afterwards. That is expected on success and its
     * negation on error: asking for true and getting onError returns false, so the caller can
     * revert its display. The coroutine stays suspended until one callback fires.
     */
    override suspend fun toggleFavorite(
        artistId: String,
        expected: Boolean
    ): Boolean {
        // The cache is cleared before the request, so the next read of favorite artists fetches
        // fresh data whatever the outcome.
        clearFavoriteCache()

        val deferred = CompletableDeferred<Boolean>()
        userInteractionsRepository.updateFavoriteArtist(
            artistId,
            expected,
            object : UserInteractionsRepository.SetFavoriteCallback {
                override fun onSuccess() {
                    deferred.complete(expected)
                }

                override fun onError(error: Throwable?) {
                    // revertir estado
                    deferred.complete(!expected)
                }
            }

        )
        return deferred.await()
    }


    override suspend fun getArtistDetail(artistId: String): Status<ArtistVO?> {
        return repository.getArtistDetail(artistId)
    }


    /**
     * Borra cache de artistas favoritos para que se refresque
     */
    private fun clearFavoriteCache() {
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ARTIST, context)
    }
}
