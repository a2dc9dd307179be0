/*
 * Binds the UserRepository interface to UserRepositoryImpl for ViewModels, built from the
 * application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.repository.UserRepositoryImpl
import com.alrarix.repository.interfaces.UserRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object UserRepositoryModule {

    /**
     * This provider is unscoped within ViewModelComponent, so each injection, even within one
     * ViewModel, gets a new repository.
     */
    @Provides
    fun provideRepository(@ApplicationContext context: Context): UserRepository {
        return UserRepositoryImpl(context)
    }
}
