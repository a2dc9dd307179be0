/*
 * Wires the following feature: a FollowingRepository built from the application context feeds a
 * FollowingUseCase, and both are available to ViewModels.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.repository.FollowingRepositoryImpl
import com.alrarix.repository.interfaces.FollowingRepository
import com.fenrofen.domain.usecase.following.FollowingUseCase
import com.fenrofen.domain.usecase.following.FollowingUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object FollowingModule {

    @Provides
    fun provideFollowingRepository(@ApplicationContext context: Context): FollowingRepository =
        FollowingRepositoryImpl(context)

    /**
     * The repository comes from the provider above. Neither provider is scoped, so each injected
     * use case receives its own new repository.
     */
    @Provides
    fun provideFollowingUseCase(followingRepository: FollowingRepository): FollowingUseCase =
        FollowingUseCaseImpl(followingRepository)
}
