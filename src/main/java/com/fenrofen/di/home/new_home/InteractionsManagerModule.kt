/*
 * Makes InteractionsManager injectable inside ViewModels, where SendInteractionsUseCaseModule and
 * HomeModule consume it.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.newrelic.InteractionsManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object InteractionsManagerModule {

    @Provides
    fun provideInteractionsManager(
        @ApplicationContext context: Context,
    ): InteractionsManager {
        // The instance is obtained through the getInstance factory, keyed on the application
        // context, instead of being constructed here.
        return InteractionsManager.getInstance(context)
    }
}
