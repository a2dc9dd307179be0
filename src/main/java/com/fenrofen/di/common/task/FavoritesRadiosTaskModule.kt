/*
 * Provides FavoritesRadiosTask to ViewModels, built from the application Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.FavoritesRadiosTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object FavoritesRadiosTaskModule {
    /**
     * Without a scope, Hilt calls this again for each injection, so ViewModels never share one
     * task.
     */
    @Provides
    fun provideFavoritesRadiosTask(
        @ApplicationContext context: Context
    ): FavoritesRadiosTask = FavoritesRadiosTask(context)
}
