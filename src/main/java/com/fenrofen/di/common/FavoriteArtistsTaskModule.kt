/*
 * Makes FavoriteArtistTask injectable app-wide. Each injection point gets a newly constructed
 * task, since the provider has no scope annotation.
 */
package com.fenrofen.di.common

import android.content.Context
import com.fenrofen.data.tasks.FavoriteArtistTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object FavoriteArtistsTaskModule {

    @Provides
    fun providesFavouriteArtistTask(@ApplicationContext context: Context) = FavoriteArtistTask(context)
}
