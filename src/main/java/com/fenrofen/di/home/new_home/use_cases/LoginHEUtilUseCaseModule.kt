/*
 * Binds LoginHEUtilUseCase for view models by wrapping the application context in its
 * implementation.
 */
package com.fenrofen.di.home.new_home.use_cases

import android.content.Context
import com.fenrofen.domain.usecase.common.LoginHEUtilUseCase
import com.fenrofen.domain.usecase.common.LoginHEUtilUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object LoginHEUtilUseCaseModule {

    /**
     * The ApplicationContext qualifier makes Hilt pass the application-wide context, which
     * outlives any screen, rather than an activity context. The binding is unscoped, so each
     * request builds a new instance.
     */
    @Provides
    fun provideLoginHEUtilUseCase(@ApplicationContext context: Context): LoginHEUtilUseCase {
        return LoginHEUtilUseCaseImpl(context)
    }

}
