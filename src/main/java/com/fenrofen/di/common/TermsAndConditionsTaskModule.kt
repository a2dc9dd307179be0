/*
 * Lets any component inject TermsAndConditionsTask, constructed with the application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.TermsAndConditionsTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object TermsAndConditionsTaskModule {

    /**
     * There is no scope annotation, so each injection creates and returns a separate task object.
     */
    @Provides
    fun providesTermsAndConditionsTask(@ApplicationContext context: Context) : TermsAndConditionsTask = TermsAndConditionsTask(context)
}
