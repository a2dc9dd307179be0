/*
 * Supplies the playback-queue use case to ViewModels. It first wraps the player manager and disk
 * utility in a reproduction-list repository, then hands that repository, with the util use case
 * and metadata repository, to PlayerQueueUseCaseImpl. Both providers are unscoped, so each
 * injection gets new instances.
 */
package com.fenrofen.di.queue

import com.alrarix.managers.player.PlayerMusicManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.reproduction.ReproductionListRepository
import com.fenrofen.data.repository.reproduction.ReproductionListRepositoryImpl
import com.fenrofen.domain.queue.PlayerQueueUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.queue.PlayerQueueUseCaseImpl
import com.draralor.imk.disk.DiskUtility

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
internal object PlayerQueueModule {
    @Provides
    fun providesReproductionListRepository(playerMusicManager: PlayerMusicManager, diskUtility: DiskUtility):ReproductionListRepository{
        return ReproductionListRepositoryImpl(playerMusicManager, diskUtility)
    }
    @Provides
    fun providesPlayerQueueUseCase(
        utilUseCase: UtilUseCase,
        apaRepository: ApaMetaDataRepository,
        reproductionListRepository: ReproductionListRepository
    ):PlayerQueueUseCase {
        return PlayerQueueUseCaseImpl(utilUseCase, apaRepository, reproductionListRepository)
    }
}
