/*
 * Binds the following-playlists use case interface to its implementation for ViewModel injection,
 * building it from the following and user-interactions repositories that Hilt supplies. The
 * provider has no scope annotation, so each injection point gets a new instance.
 */
package com.fenrofen.di.common.followingplaylists

import com.alrarix.repository.interfaces.FollowingRepository
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.domain.followingplaylists.FollowingPlaylistsUseCase
import com.fenrofen.domain.usecase.followingplaylists.FollowingPlaylistsUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Installed in ViewModelComponent, so only ViewModels and their dependencies can inject this use
 * case.
 */
@Module
@InstallIn(ViewModelComponent::class)
object FollowingPlaylistsUseCaseModule {

    @Provides
    fun providesFollowingPlaylistsUseCaseImpl(
        followingRepository: FollowingRepository,
        userInteractionsRepository: UserInteractionsRepository
    ): FollowingPlaylistsUseCase =
        FollowingPlaylistsUseCaseImpl(followingRepository, userInteractionsRepository)
}
