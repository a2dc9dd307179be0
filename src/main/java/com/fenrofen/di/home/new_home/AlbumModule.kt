/*
 * Supplies the AlbumRepository that HomeModule hands to the home repository, built from the
 * application context.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.repository.AlbumRepositoryImpl
import com.alrarix.repository.interfaces.AlbumRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object AlbumModule {

    /**
     * It uses the application context rather than an activity context, so the context passed in
     * outlives any single screen.
     */
    @Provides
    fun provideAlbumRepositoryImpl(@ApplicationContext context: Context): AlbumRepository {
        return AlbumRepositoryImpl(context)
    }
}
