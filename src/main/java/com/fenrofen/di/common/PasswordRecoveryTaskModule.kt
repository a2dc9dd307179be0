/*
 * Supplies PasswordRecoveryTask app-wide, built with the application context so it never holds an
 * Activity.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.PasswordRecoveryTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PasswordRecoveryTaskModule {

    /**
     * There is no scope annotation, so every injection creates a fresh task.
     */
    @Provides
    fun providesPasswordRecoveryTask(@ApplicationContext context: Context) : PasswordRecoveryTask = PasswordRecoveryTask(context)
}
