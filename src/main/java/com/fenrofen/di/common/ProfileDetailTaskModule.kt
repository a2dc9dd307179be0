/*
 * Builds ProfileDetailTask from the application context so it can be injected anywhere in the app.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.ProfileDetailTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object ProfileDetailTaskModule {

    /**
     * This provider is not scoped, so callers never share one task instance.
     */
    @Provides
    fun providesProfileDetailTask(@ApplicationContext context: Context): ProfileDetailTask = ProfileDetailTask(context)
}
