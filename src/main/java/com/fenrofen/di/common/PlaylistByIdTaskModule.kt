/*
 * Gives the whole app a PlaylistByIdTask built on the application context rather than on an
 * Activity context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.PlaylistByIdTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PlaylistByIdTaskModule {

    /**
     * This provider is unscoped, so each injection site receives its own new task instance.
     */
    @Provides
    fun providesPlaylistByIdTaskModule(@ApplicationContext context: Context): PlaylistByIdTask {
        return PlaylistByIdTask(context)
    }
}
