/*
 * Provides PrivacyTask in the singleton component, built from the application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.PrivacyTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PrivacyTaskModule {

    /**
     * Without a scope annotation, each request creates a new PrivacyTask.
     */
    @Provides
    fun providesPrivacyTask(@ApplicationContext context: Context) : PrivacyTask = PrivacyTask(context)
}
