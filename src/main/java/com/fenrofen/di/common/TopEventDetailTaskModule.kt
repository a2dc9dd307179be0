/*
 * Provides TopEventDetailTask in the singleton component, built from the application context so it
 * holds no Activity.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.TopEventDetailTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object TopEventDetailTaskModule {

    /**
     * This provider is unscoped, so every request gets a fresh TopEventDetailTask.
     */
    @Provides
    fun providesTopEventDetailTaskModule(@ApplicationContext context: Context): TopEventDetailTask {
        return TopEventDetailTask(context)
    }
}
