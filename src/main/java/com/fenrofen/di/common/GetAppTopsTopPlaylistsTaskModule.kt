/*
 * Makes GetAppTopsTopPlaylistsTask injectable in the singleton component. The unscoped provider
 * builds a new task from the application context for every injection point.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object GetAppTopsTopPlaylistsTaskModule {

    @Provides
    fun providesGetAppTopsTopPlaylistsTaskModule(@ApplicationContext context: Context) =
        GetAppTopsTopPlaylistsTask(context)
}
