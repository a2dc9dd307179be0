/*
 * Supplies two use cases for the track detail dialog. The init use case reads
 * ApaMetaDataRepository, and the main use case needs only the request music manager. Both
 * providers are unscoped, so each injection creates a fresh instance.
 */
package com.fenrofen.di.dialog

import com.alrarix.managers.request.RequestMusicManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.TrackDetailDialogInitUseCase
import com.fenrofen.domain.dialog.TrackDetailDialogUseCase
import com.fenrofen.domain.usecase.dialog.TrackDetailDialogInitUseCaseImpl
import com.fenrofen.domain.usecase.dialog.TrackDetailDialogUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object TrackDetailDialogModule {

    @Provides
    fun providesTrackDetailDialogInitUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): TrackDetailDialogInitUseCase{
        // The constructor names its repository parameter apaRepository, so the named argument maps
        // the injected ApaMetaDataRepository onto it.
        return TrackDetailDialogInitUseCaseImpl(
            apaRepository = apaMetaDataRepository
        )
    }

    @Provides
    fun providesTrackDetailDialogUseCase(
        requestMusicManager: RequestMusicManager
    ): TrackDetailDialogUseCase{
        return TrackDetailDialogUseCaseImpl(
            requestMusicManager = requestMusicManager
        )
    }
}
