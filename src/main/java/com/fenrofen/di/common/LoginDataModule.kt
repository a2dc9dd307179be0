/*
 * Provides login data for ViewModels. LoginDataRepository is built from the application context,
 * and LoginDataUseCaseImpl combines it with RequestMusicManager behind the LoginDataUseCase
 * interface.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.LoginDataRepository
import com.fenrofen.domain.usecase.logindata.LoginDataUseCase
import com.fenrofen.domain.usecase.logindata.LoginDataUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object LoginDataModule {

    /**
     * Bound as the concrete LoginDataRepository class, which the use-case provider below consumes.
     */
    @Provides
    fun providesLoginDataRepository(
        @ApplicationContext context: Context,
    ): LoginDataRepository = LoginDataRepository(context)

    /**
     * Unscoped, so each use case gets a new repository.
     */
    @Provides
    fun providesLoginDataUseCase(
        loginDataRepository: LoginDataRepository,
        requestMusicManager: RequestMusicManager
    ): LoginDataUseCase = LoginDataUseCaseImpl(
        loginDataRepository = loginDataRepository,
        requestMusicManager = requestMusicManager
    )
}
