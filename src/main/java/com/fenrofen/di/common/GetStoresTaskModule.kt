/*
 * Makes GetStoresTask injectable app-wide, with its type declared explicitly. Each request
 * constructs a new task because the provider carries no scope.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.GetStoresTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object GetStoresTaskModule {

    @Provides
    fun providesGetStoresTask(
        @ApplicationContext context: Context,
    ): GetStoresTask = GetStoresTask(context)
}
