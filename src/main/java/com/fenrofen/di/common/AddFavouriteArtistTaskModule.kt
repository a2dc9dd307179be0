/*
 * Makes AddFavouriteArtistTask injectable anywhere in the app. The provider is unscoped, so every
 * injection point receives a new task built on the application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.AddFavouriteArtistTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AddFavouriteArtistTaskModule {

    @Provides
    fun providesAddFavouriteArtistTask(@ApplicationContext context: Context) = AddFavouriteArtistTask(context)
}
