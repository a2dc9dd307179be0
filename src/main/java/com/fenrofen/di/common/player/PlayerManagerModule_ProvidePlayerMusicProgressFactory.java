/*
 * Supplies PlayerMusicManagerUseCaseProgress to the Dagger graph. get() reads a PlayerMusicManager
 * from playerMusicManagerProvider and passes it to
 * PlayerManagerModule.INSTANCE.providePlayerMusicProgress. The factory keeps no instance, so each
 * get() calls the provider and the module anew.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseProgress;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerManagerModule_ProvidePlayerMusicProgressFactory implements Factory<PlayerMusicManagerUseCaseProgress> {
    private final Provider<PlayerMusicManager> playerMusicManagerProvider;

    public PlayerManagerModule_ProvidePlayerMusicProgressFactory(
            Provider<PlayerMusicManager> playerMusicManagerProvider) {
        this.playerMusicManagerProvider = playerMusicManagerProvider;
    }

    @Override
    public PlayerMusicManagerUseCaseProgress get() {
        return providePlayerMusicProgress(playerMusicManagerProvider.get());
    }

    /**
     * create and the public constructor do the same thing: both just store the provider without
     * calling it.
     */
    public static PlayerManagerModule_ProvidePlayerMusicProgressFactory create(
            Provider<PlayerMusicManager> playerMusicManagerProvider) {
        return new PlayerManagerModule_ProvidePlayerMusicProgressFactory(playerMusicManagerProvider);
    }

    public static PlayerMusicManagerUseCaseProgress providePlayerMusicProgress(
            PlayerMusicManager playerMusicManager) {
        // checkNotNullFromProvides makes a null return from the module fail at once with a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicProgress(playerMusicManager));
    }
}
