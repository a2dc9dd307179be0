/*
 * Supplies the MyFavoriteSongsRepository that HomeModule injects into the home repository,
 * creating the implementation from the application context.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.repository.MyFavoriteSongsRepositoryImpl
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object MyFavoriteSongsModule {

    /**
     * There is no scope annotation, so every consumer, including each home repository that
     * HomeModule builds, gets a separate instance.
     */
    @Provides
    fun provideMyFavoriteSongsRepository(
        @ApplicationContext context: Context,
    ): MyFavoriteSongsRepository {
        return MyFavoriteSongsRepositoryImpl(context)
    }
}
