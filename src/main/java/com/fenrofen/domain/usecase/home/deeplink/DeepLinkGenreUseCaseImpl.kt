/*
 * Resolves a genre deep link into a navigation status. A blank id reports not found. Otherwise the
 * id is normalized and used to look up a stored genre. A known genre goes to the simplified genres
 * screen or to home, depending on its itsNewExperience flag. An unknown genre still goes home,
 * carrying a GenreItem built from the raw id. In every navigating case the genre travels in the
 * bundle under "home_genre".
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle

import com.fenrofen.domain.home.deeplink.DeepLinkGenreUseCase
import com.fenrofen.domain.usecase.genre.GenreUseCase
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.utils.Util

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkGenreUseCaseImpl @Inject constructor(
    private val genreUseCase: GenreUseCase
) : DeepLinkGenreUseCase {

    override suspend fun handleDeepLink(genreId: String?): Flow<StatusDeeplink> = flow {
        if (genreId.isNullOrBlank()) {
            emit(StatusDeeplink.ShowDialogNotFound("genreId is null or blank"))
            return@flow
        }

        val bundle = Bundle()
        // The lookup uses the lowercased, accent-stripped id, while the fallback below keeps the
        // id exactly as received.
        val genre = genreUseCase.finGenreById(getIdWithoutAccents(genreId))

        if (genre == null) {
            val genre = GenreItem(idStore = genreId)
            bundle.putParcelable("home_genre", genre)
            emit(
                StatusDeeplink.NavigateTo(
                    rootNavigation = RootNavigation.HOME,
                    bundle = bundle
                )
            )
        } else {
            bundle.putParcelable("home_genre", genre)
            emit(
                StatusDeeplink.NavigateTo(
                    rootNavigation = RootNavigation.GENRES_SIMPLIFIED
                        .takeIf { genre.itsNewExperience == 2 }
                        ?: RootNavigation.HOME,
                    bundle = bundle
                )
            )
        }
    }

    /**
     * handleDeepLink has already rejected null and blank ids, so calls from there always take the
     * else branch.
     */
    private fun getIdWithoutAccents(name: String?): String {
        return if(name.isNullOrBlank()) {
            ""
        } else{
            Util.removeAccents(name.lowercase(Locale.getDefault()))
        }
    }
}
