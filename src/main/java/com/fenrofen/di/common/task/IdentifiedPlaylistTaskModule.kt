/*
 * Makes IdentifiedPlaylistTask injectable in ViewModels, passing it the application Context
 * instead of an Activity Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.IdentifiedPlaylistTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object IdentifiedPlaylistTaskModule {

    /**
     * A new task is built for every injection because no scope annotation is present.
     */
    @Provides
    fun provideIdentifiedPlaylistTask(
        @ApplicationContext context: Context,
    ): IdentifiedPlaylistTask = IdentifiedPlaylistTask(context)
}
