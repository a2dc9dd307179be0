package com.fenrofen.di.home.new_home.mymusic.radios

import android.content.Context

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FavoritesRadiosTask
import com.fenrofen.data.repository.mymusic.radios.RadiosRepositoryImpl
import com.fenrofen.domain.repository.mymusic.radios.RadiosRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Module to provide the dependencies related to the my music radios sections.
 */
@Module
@InstallIn(ViewModelComponent::class)
object MyMusicRadiosModule {

    /**
     * Provide the implementation of the [RadiosRepository].
     */
    @Provides
    fun providesRadiosRepository(
        @ApplicationContext context: Context,
        requestMusicManager: RequestMusicManager
    ): RadiosRepository = RadiosRepositoryImpl(requestMusicManager, FavoritesRadiosTask(context))
}
