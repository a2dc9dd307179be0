/*
 * Binds FavoritesListMusicTask for ViewModel injection, created with the application Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.FavoritesListMusicTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object FavoritesListMusicTaskModule {
    /**
     * Dagger picks providers by return type, so the method name does not affect what is supplied.
     */
    @Provides
    fun provideGenreButtonsTask(
        @ApplicationContext context: Context
    ): FavoritesListMusicTask = FavoritesListMusicTask(context)
}
