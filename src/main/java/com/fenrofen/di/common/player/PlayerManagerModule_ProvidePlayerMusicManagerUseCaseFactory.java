/*
 * Supplies PlayerMusicManagerUseCase to the Dagger graph. get() fetches a PlayerMusicManager from
 * its provider and passes it to PlayerManagerModule.INSTANCE.providePlayerMusicManagerUseCase.
 * Nothing is cached here, so each get() repeats both calls.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerManagerModule_ProvidePlayerMusicManagerUseCaseFactory implements Factory<PlayerMusicManagerUseCase> {
    /**
     * Held as a Provider so the manager is requested only when get() runs, not when the factory is
     * constructed.
     */
    private final Provider<PlayerMusicManager> playerMusicManagerProvider;

    public PlayerManagerModule_ProvidePlayerMusicManagerUseCaseFactory(
            Provider<PlayerMusicManager> playerMusicManagerProvider) {
        this.playerMusicManagerProvider = playerMusicManagerProvider;
    }

    @Override
    public PlayerMusicManagerUseCase get() {
        return providePlayerMusicManagerUseCase(playerMusicManagerProvider.get());
    }

    public static PlayerManagerModule_ProvidePlayerMusicManagerUseCaseFactory create(
            Provider<PlayerMusicManager> playerMusicManagerProvider) {
        return new PlayerManagerModule_ProvidePlayerMusicManagerUseCaseFactory(playerMusicManagerProvider);
    }

    /**
     * Static, so code that already holds a PlayerMusicManager can build the use case without a
     * factory or providers.
     */
    public static PlayerMusicManagerUseCase providePlayerMusicManagerUseCase(
            PlayerMusicManager playerMusicManager) {
        // A null from the module method becomes a NullPointerException here instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicManagerUseCase(playerMusicManager));
    }
}
