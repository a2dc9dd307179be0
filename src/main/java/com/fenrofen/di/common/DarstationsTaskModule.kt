/*
 * Makes DarstationsTask injectable app-wide. The unscoped provider constructs a new task from the
 * application context each time one is requested.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.DarstationsTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object DarstationsTaskModule {

    @Provides
    fun providesDarstationsTaskModule(@ApplicationContext context: Context) =
        DarstationsTask(context)
}
