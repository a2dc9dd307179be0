/*
 * Makes ChangeTemporaryPasswordTask injectable in the singleton component. Because the provider is
 * unscoped, each consumer receives a newly constructed task holding the application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object ChangeTemporaryPasswordTaskModule {

    @Provides
    fun providesChangeTemporaryPasswordTask(@ApplicationContext context: Context) =
        ChangeTemporaryPasswordTask(context)
}
