/*
 * Binds the three track-options dialog use case interfaces to their implementations for the
 * ViewModel component. Hilt supplies the repositories, the player manager and the subscription
 * state from the wider graph. None of these providers is scoped, so each injection point gets a
 * new instance rather than one shared across the ViewModel. Callers ask only for the interface
 * types, so switching an implementation means changing a single provider body.
 */
package com.fenrofen.di.dialog

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.TrackOptDialogUseCase
import com.fenrofen.domain.dialog.TrackOptionsDialogAnalyticUseCase
import com.fenrofen.domain.dialog.TrackOptionsDialogInitUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.dialog.TrackOptDialogUseCaseImpl
import com.fenrofen.domain.usecase.dialog.TrackOptionsDialogAnalyticUseCaseImpl
import com.fenrofen.domain.usecase.dialog.TrackOptionsDialogInitUseCaseImpl
import com.draralor.imk.model.MySubscription

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object TrackOptionsDialogModule {
    @Provides
    fun providesTrackOptDialogUseCase(
        apaRepository: ApaMetaDataRepository,
        playerMusicManager: PlayerMusicManager,
        mySubscription: MySubscription,
        userInteractionsRepository: UserInteractionsRepository
    ) : TrackOptDialogUseCase {
        // Arguments are passed by position, and not in the order the parameters above are
        // declared: mySubscription is second and playerMusicManager third. Any reordering of the
        // implementation's constructor must be matched here, or the types will mismatch at compile
        // time.
        return TrackOptDialogUseCaseImpl(apaRepository, mySubscription, playerMusicManager, userInteractionsRepository)
    }
    @Provides
    fun providesTrackOptionsDialogAnalyticUseCase(
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): TrackOptionsDialogAnalyticUseCase {
        return TrackOptionsDialogAnalyticUseCaseImpl(firebaseEngagementUseCase)
    }
    @Provides
    fun providesTrackOptionsDialogInitUseCase(
        apaRepository: ApaMetaDataRepository
    ): TrackOptionsDialogInitUseCase {
        // The init use case needs only the metadata repository, while the dialog use case needs
        // four dependencies.
        return TrackOptionsDialogInitUseCaseImpl(apaRepository)
    }
}
