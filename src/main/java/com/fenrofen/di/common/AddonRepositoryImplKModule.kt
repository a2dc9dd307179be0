/*
 * Makes AddonRepositoryImpl injectable app-wide as its concrete class. With no scope annotation,
 * Hilt constructs a new repository from the application context for each request.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.repository.AddonRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AddonRepositoryImplKModule {

    @Provides
    fun provideAddonRepositoryImplModule(@ApplicationContext context: Context) = AddonRepositoryImpl(context)
}
