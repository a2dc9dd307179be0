/*
 * Exposes GetAppTopsTask to ViewModel injection, constructed with the application Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.GetAppTopsTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object GetAppTopsTaskModule {
    /**
     * Unscoped, so each ViewModel that injects it gets its own instance.
     */
    @Provides
    fun provideGetAppTopsTask(
        @ApplicationContext context: Context
    ): GetAppTopsTask = GetAppTopsTask(context)
}
