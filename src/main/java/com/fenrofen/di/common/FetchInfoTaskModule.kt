/*
 * Makes FetchInfoTask injectable app-wide. It is unscoped, so every request constructs a new task
 * around the application context rather than reusing one.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.FetchInfoTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object FetchInfoTaskModule {

    @Provides
    fun providesFetchInfoTaskModule(@ApplicationContext context: Context) = FetchInfoTask(context)
}
