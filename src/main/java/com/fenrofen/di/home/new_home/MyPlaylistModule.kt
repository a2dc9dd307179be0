/*
 * Exposes MyPlaylistUseCase to ViewModels by wrapping a UserPlaylistRepository that Hilt resolves
 * from its graph. This module only adapts that repository into the use case.
 */
package com.fenrofen.di.home.new_home

import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.fenrofen.domain.usecase.userplaylist.mymusic.MyPlaylistUseCase
import com.fenrofen.domain.usecase.userplaylist.mymusic.MyPlaylistUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object MyPlaylistModule {

    @Provides
    fun provideMyPlaylistUseCase(userPlaylistRepository: UserPlaylistRepository): MyPlaylistUseCase =
        MyPlaylistUseCaseImpl(userPlaylistRepository)
}
