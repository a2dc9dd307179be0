/*
 * Supplies ProfileOnboardingGetTask to ViewModel injection, constructed with the application
 * Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.ProfileOnboardingGetTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object ProfileOnboardingGetTaskModule {
    /**
     * Unscoped, so Hilt creates a separate task each time one is requested.
     */
    @Provides
    fun provideProfileOnboardingGetTask(
        @ApplicationContext context: Context
    ): ProfileOnboardingGetTask = ProfileOnboardingGetTask(context)
}
