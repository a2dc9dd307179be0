/*
 * Makes ProfileOnboardingPostTask injectable app-wide, building it from the application context,
 * which outlives any Activity.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.ProfileOnboardingPostTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object ProfileOnboardingPostTaskModule {

    /**
     * Lacking a scope annotation, this runs again for each injection and gives a separate task
     * each time.
     */
    @Provides
    fun providesProfileOnboardingPostTask(@ApplicationContext context: Context): ProfileOnboardingPostTask =
        ProfileOnboardingPostTask(context)
}
