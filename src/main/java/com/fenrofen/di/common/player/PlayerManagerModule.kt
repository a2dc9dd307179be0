/*
 * Wires the player feature's use cases for ViewModels, each implementation wrapping the
 * PlayerMusicManager taken from getInstance(). Some use cases also need ApaManager,
 * MemCacheHelper, PlayerInteractionsEventAnalytics, UserDataPersistentUtility or DiskUtility,
 * which Hilt must resolve from other modules. None of the providers is scoped, so Hilt runs them
 * again for every injection point and each ViewModel gets new wrapper objects. Any state the
 * wrappers share can only come from the manager that getInstance() returns.
 */
package com.fenrofen.di.common.player

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.utils.MemCacheHelper
import com.alrarix.utils.UserDataPersistentUtility
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseCallback
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseCallbackImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseError
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseErrorImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseListChange
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseListChangeImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMediaIcon
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMediaIconImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMetadata
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseMetadataImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadData
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCasePreloadDataImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseProgress
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseProgressImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseSpeed
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseSpeedImpl
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseTimer
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseTimerImpl
import com.draralor.imk.disk.DiskUtility

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Provides all player use cases
 *
 **/

@Module
@InstallIn(ViewModelComponent::class)
object PlayerManagerModule {

    /**
     * Without a scope, Hilt calls getInstance() on every request, so whether the manager is shared
     * depends on getInstance() itself.
     */
    @Provides
    fun providePlayerMusicManager(): PlayerMusicManager {
        return PlayerMusicManager.getInstance()
    }

    /**
     * The callback use case depends on the player manager alone.
     */
    @Provides
    fun providePlayerMusicCallback(
        playerMusicManager: PlayerMusicManager
    ): PlayerMusicManagerUseCaseCallback {
        return PlayerMusicManagerUseCaseCallbackImpl(playerMusicManager)
    }

    /**
     * The error use case pairs the player manager with ApaManager. The arguments are positional,
     * so their order must match the constructor.
     */
    @Provides
    fun providePlayerMusicError(
        playerMusicManager: PlayerMusicManager,
        apaManager: ApaManager
    ): PlayerMusicManagerUseCaseError {
        return PlayerMusicManagerUseCaseErrorImpl(playerMusicManager, apaManager)
    }

    @Provides
    fun providePlayerMusicListChange(
        playerMusicManager: PlayerMusicManager
    ): PlayerMusicManagerUseCaseListChange {
        return PlayerMusicManagerUseCaseListChangeImpl(playerMusicManager)
    }

    /**
     * The media icon use case has the widest dependency set, adding the memory cache and
     * player-interaction analytics to the manager and ApaManager.
     */
    @Provides
    fun providePlayerMusicManagerIcon(
        playerMusicManager: PlayerMusicManager,
        apaManager: ApaManager,
        memCache: MemCacheHelper,
        playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics
    ): PlayerMusicManagerUseCaseMediaIcon {
        return PlayerMusicManagerUseCaseMediaIconImpl(
            playerMusicManager,
            apaManager,
            memCache,
            playerInteractionsEventAnalytics
        )
    }

    /**
     * Metadata combines the player manager with ApaManager; the trailing comma is plain syntax and
     * adds no argument.
     */
    @Provides
    fun providePlayerMusicManagerMetadata(
        playerMusicManager: PlayerMusicManager,
        apaManager: ApaManager,
    ): PlayerMusicManagerUseCaseMetadata {
        return PlayerMusicManagerUseCaseMetadataImpl(
            playerMusicManager,
            apaManager,
        )
    }

    /**
     * Preload data needs only the player manager.
     */
    @Provides
    fun providePlayerMusicManagerPreloadData(
        playerMusicManager: PlayerMusicManager
    ): PlayerMusicManagerUseCasePreloadData {
        return PlayerMusicManagerUseCasePreloadDataImpl(playerMusicManager)
    }

    /**
     * The speed use case also gets the user-data persistence utility, passed under the name
     * userDiskUtility.
     */
    @Provides
    fun providePlayerMusicManagerSpeed(
        playerMusicManager: PlayerMusicManager,
        userDiskUtility: UserDataPersistentUtility
    ): PlayerMusicManagerUseCaseSpeed {
        return PlayerMusicManagerUseCaseSpeedImpl(playerMusicManager, userDiskUtility)
    }

    /**
     * Unlike the other providers, the timer receives the disk utility first and the player manager
     * second, matching its constructor's order.
     */
    @Provides
    fun providePlayerMusicManagerTimer(
        diskUtility: DiskUtility,
        playerMusicManager: PlayerMusicManager
    ): PlayerMusicManagerUseCaseTimer {
        return PlayerMusicManagerUseCaseTimerImpl(diskUtility, playerMusicManager)
    }

    /**
     * The general use case binds the PlayerMusicManagerUseCase interface to an implementation
     * built on the manager alone.
     */
    @Provides
    fun providePlayerMusicManagerUseCase(
        playerMusicManager: PlayerMusicManager
    ): PlayerMusicManagerUseCase {
        return PlayerMusicManagerUseCaseImpl(playerMusicManager)
    }

    /**
     * The progress use case is built from the player manager only.
     */
    @Provides
    fun providePlayerMusicProgress(
        playerMusicManager: PlayerMusicManager
    ): PlayerMusicManagerUseCaseProgress {
        return PlayerMusicManagerUseCaseProgressImpl(playerMusicManager)
    }
}
