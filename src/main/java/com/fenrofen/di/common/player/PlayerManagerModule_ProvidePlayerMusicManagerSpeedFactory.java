/*
 * Supplies a PlayerMusicManagerUseCaseSpeed that PlayerManagerModule builds from a
 * PlayerMusicManager and a UserDataPersistentUtility. The two providers are stored at
 * construction. Each get() reads both and passes them to the static method, which calls the
 * module's INSTANCE and rejects a null result. No value is kept between calls, so every get()
 * builds through the module again.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.utils.UserDataPersistentUtility;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseSpeed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty markers record no scope and no qualifier for either input.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicManagerSpeedFactory implements Factory<PlayerMusicManagerUseCaseSpeed> {
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<UserDataPersistentUtility> userDiskUtilityProvider;

  public PlayerManagerModule_ProvidePlayerMusicManagerSpeedFactory(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<UserDataPersistentUtility> userDiskUtilityProvider) {
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.userDiskUtilityProvider = userDiskUtilityProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseSpeed get() {
    // Arguments are evaluated left to right, so the player manager is fetched before the
    // UserDataPersistentUtility. A failure in the first provider skips the second one.
    return providePlayerMusicManagerSpeed(playerMusicManagerProvider.get(), userDiskUtilityProvider.get());
  }

  public static PlayerManagerModule_ProvidePlayerMusicManagerSpeedFactory create(
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<UserDataPersistentUtility> userDiskUtilityProvider) {
    return new PlayerManagerModule_ProvidePlayerMusicManagerSpeedFactory(playerMusicManagerProvider, userDiskUtilityProvider);
  }

  public static PlayerMusicManagerUseCaseSpeed providePlayerMusicManagerSpeed(
      PlayerMusicManager playerMusicManager, UserDataPersistentUtility userDiskUtility) {
    // A null module result is turned into a NullPointerException here, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicManagerSpeed(playerMusicManager, userDiskUtility));
  }
}
