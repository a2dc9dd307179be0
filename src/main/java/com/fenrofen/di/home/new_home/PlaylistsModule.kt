/*
 * Binds the PlaylistDataRepository interface, which HomeModule requires, to a PlaylistsRepository
 * created from the application context.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.PlaylistDataRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object PlaylistsModule {

    /**
     * This binding is unscoped, so each injection, including every home repository HomeModule
     * builds, creates a new PlaylistsRepository.
     */
    @Provides
    fun providePlaylistDataRepository(@ApplicationContext context: Context): PlaylistDataRepository =
        PlaylistsRepository(context)
}
