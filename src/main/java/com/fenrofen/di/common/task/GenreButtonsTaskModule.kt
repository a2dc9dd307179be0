/*
 * Hilt module installed in the ViewModel component that supplies GenreButtonsTask instances built
 * from the application context rather than an activity context; being unscoped, every injection
 * gets a new task.
 */
package com.fenrofen.di.common.task

import android.content.Context

import com.alrarix.managers.request.tasks.GenreButtonsTask

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object GenreButtonsTaskModule {

    @Provides
    fun provideGenreButtonsTask(
        @ApplicationContext context: Context
    ): GenreButtonsTask = GenreButtonsTask(context)
}
