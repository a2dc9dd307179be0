/*
 * Supplies PlayerMusicManagerUseCaseTimer objects to the Dagger graph. get() pulls a DiskUtility
 * and a PlayerMusicManager from their providers and hands both to
 * PlayerManagerModule.INSTANCE.providePlayerMusicManagerTimer. The factory stores only the two
 * providers and no built result, so every get() asks both providers and the module again.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseTimer;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty ScopeMetadata and QualifierMetadata record that this binding is unscoped and that
 * neither input carries a qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerManagerModule_ProvidePlayerMusicManagerTimerFactory implements Factory<PlayerMusicManagerUseCaseTimer> {
    private final Provider<DiskUtility> diskUtilityProvider;

    private final Provider<PlayerMusicManager> playerMusicManagerProvider;

    public PlayerManagerModule_ProvidePlayerMusicManagerTimerFactory(
            Provider<DiskUtility> diskUtilityProvider,
            Provider<PlayerMusicManager> playerMusicManagerProvider) {
        this.diskUtilityProvider = diskUtilityProvider;
        this.playerMusicManagerProvider = playerMusicManagerProvider;
    }

    @Override
    public PlayerMusicManagerUseCaseTimer get() {
        // Java evaluates arguments left to right, so diskUtilityProvider.get() always runs before
        // playerMusicManagerProvider.get().
        return providePlayerMusicManagerTimer(diskUtilityProvider.get(), playerMusicManagerProvider.get());
    }

    public static PlayerManagerModule_ProvidePlayerMusicManagerTimerFactory create(
            Provider<DiskUtility> diskUtilityProvider,
            Provider<PlayerMusicManager> playerMusicManagerProvider) {
        return new PlayerManagerModule_ProvidePlayerMusicManagerTimerFactory(diskUtilityProvider, playerMusicManagerProvider);
    }

    public static PlayerMusicManagerUseCaseTimer providePlayerMusicManagerTimer(
            DiskUtility diskUtility,
            PlayerMusicManager playerMusicManager) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
        // null timer reaches an injection site.
        return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicManagerTimer(diskUtility, playerMusicManager));
    }
}
