/*
 * Hilt module installed in the singleton component that builds an AuthCmValidateEmailTask from the
 * application context. The provider has no scope annotation, so each injection receives a newly
 * constructed task.
 */
package com.fenrofen.di.common

import android.content.Context

import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AuthCmValidateEmailTaskModule {

    @Provides
    fun providesAuthCmValidateEmailTaskModule(
        @ApplicationContext context: Context
    ): AuthCmValidateEmailTask {
        return AuthCmValidateEmailTask(context)
    }
}
