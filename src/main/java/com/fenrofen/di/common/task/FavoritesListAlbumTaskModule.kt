/*
 * Lets ViewModels inject a FavoritesListAlbumTask, which Hilt builds from the application Context
 * rather than an Activity Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object FavoritesListAlbumTaskModule {

    /**
     * No scope annotation, so every injection gets a fresh instance.
     */
    @Provides
    fun provideFavoritesListAlbumTask(
        @ApplicationContext context: Context
    ): FavoritesListAlbumTask = FavoritesListAlbumTask(context)
}
