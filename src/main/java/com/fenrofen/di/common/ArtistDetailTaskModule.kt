/*
 * Makes ArtistDetailTask injectable app-wide. With no scope annotation, every injection point gets
 * its own task, constructed from the application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.ArtistDetailTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object ArtistDetailTaskModule {

    @Provides
    fun provideArtistDetailTaskModule(@ApplicationContext context: Context) = ArtistDetailTask(context)
}
