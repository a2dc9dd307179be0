/*
 * Makes FavoritesListArtistTask injectable in ViewModels, constructing it with the application
 * Context so it is not given any Activity Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.FavoritesListArtistTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object FavoritesListArtistTaskModule {

    /**
     * Unscoped, so each request for the task creates a new one.
     */
    @Provides
    fun provideFavoritesListArtistTask(
        @ApplicationContext context: Context
    ): FavoritesListArtistTask = FavoritesListArtistTask(context)
}
