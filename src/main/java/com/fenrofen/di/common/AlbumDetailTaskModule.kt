/*
 * Makes AlbumDetailTask injectable app-wide. It is unscoped, so each injection builds a separate
 * task, always given the application context rather than an activity context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.AlbumDetailTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AlbumDetailTaskModule {

    @Provides
    fun provideAlbumDetailTaskModule(@ApplicationContext context: Context) = AlbumDetailTask(context)
}
