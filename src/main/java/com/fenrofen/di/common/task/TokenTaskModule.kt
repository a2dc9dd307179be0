/*
 * Makes the push-token add and delete tasks injectable app-wide through the singleton component,
 * each built from the application Context.
 */
package com.fenrofen.di.common.task

import android.content.Context
import com.alrarix.managers.request.tasks.PushAddTokenTask
import com.alrarix.managers.request.tasks.PushDeleteTokenTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object TokenTaskModule {
    /**
     * Both providers are still unscoped despite the component, so each injection gets a new task.
     */
    @Provides
    fun providesPushAddTokenTaskByMsisdn(
        @ApplicationContext context: Context,
    ): PushAddTokenTask = PushAddTokenTask(context)

    @Provides
    fun providesPushDeleteTokenTaskModule(
        @ApplicationContext context: Context,
    ): PushDeleteTokenTask = PushDeleteTokenTask(context)
}
