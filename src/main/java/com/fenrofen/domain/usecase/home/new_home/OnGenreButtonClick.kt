/*
 * Emits one navigation interaction that carries the tapped GenreItem as a parcelable under
 * "home_genre".
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun HomeUseCaseImpl.onGenreButtonClick(
    genreButton: GenreItem
): Flow<HomeInteraction> = flow {
    val data = Bundle()
    data.putParcelable("home_genre", genreButton)
    // Only an itsNewExperience value of 2 opens GENRES_SIMPLIFIED; 0, 1 or any other value goes to
    // HOME.
    val navigateTo =
        if (genreButton.itsNewExperience == 2) RootNavigation.GENRES_SIMPLIFIED else RootNavigation.HOME

    val interaction = HomeInteraction.NavigateTo(
        rootNav = navigateTo,
        bundle = data
    )

    emit(interaction)
}
