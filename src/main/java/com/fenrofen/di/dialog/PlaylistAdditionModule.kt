/*
 * Binds PlaylistAdditionUseCase for the ViewModel component from the request manager and
 * ApaMetaDataRepository. The binding is unscoped, and AddToPlaylistDialogModule's main provider
 * also consumes it. That dialog use case and any ViewModel injecting this use case directly
 * therefore each get a separate instance.
 */
package com.fenrofen.di.dialog

import com.alrarix.managers.request.RequestMusicManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase
import com.fenrofen.domain.usecase.dialog.PlaylistAdditionUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object PlaylistAdditionModule {

    @Provides
    fun providesPlaylistAdditionUseCase(
        requestMusicManager: RequestMusicManager,
        apaRepository: ApaMetaDataRepository
    ): PlaylistAdditionUseCase{
        return PlaylistAdditionUseCaseImpl(
            requestMusicManager = requestMusicManager,
            apaRepository = apaRepository
        )
    }
}
