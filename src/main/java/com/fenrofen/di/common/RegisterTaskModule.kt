/*
 * Binds RegisterTask in the singleton component, created from the application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.RegisterTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object RegisterTaskModule {

    /**
     * This provider is unscoped, so every consumer gets a newly constructed RegisterTask.
     */
    @Provides
    fun provideRegisterTaskModule(@ApplicationContext context: Context): RegisterTask {
        return RegisterTask(context)
    }
}
