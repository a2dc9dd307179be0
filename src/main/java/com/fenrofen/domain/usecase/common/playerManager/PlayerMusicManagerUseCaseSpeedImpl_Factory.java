/*
 * Creates PlayerMusicManagerUseCaseSpeedImpl objects for Dagger from a PlayerMusicManager provider
 * and a UserDataPersistentUtility provider. The constructor and create() store both. get()
 * resolves them in that order and passes the values through newInstance to the constructor.
 */
package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.utils.UserDataPersistentUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerMusicManagerUseCaseSpeedImpl_Factory implements Factory<PlayerMusicManagerUseCaseSpeedImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  // Holds the UserDataPersistentUtility provider under the name userDiskUtilityProvider. It is
  // read fresh on each get(), like pmProvider.
  private final Provider<UserDataPersistentUtility> userDiskUtilityProvider;

  public PlayerMusicManagerUseCaseSpeedImpl_Factory(Provider<PlayerMusicManager> pmProvider,
      Provider<UserDataPersistentUtility> userDiskUtilityProvider) {
    this.pmProvider = pmProvider;
    this.userDiskUtilityProvider = userDiskUtilityProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseSpeedImpl get() {
    // The player manager is resolved before the persistence utility. If the first provider throws,
    // the second is not queried. A new speed use case is built on every successful call.
    return newInstance(pmProvider.get(), userDiskUtilityProvider.get());
  }

  public static PlayerMusicManagerUseCaseSpeedImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider,
      Provider<UserDataPersistentUtility> userDiskUtilityProvider) {
    return new PlayerMusicManagerUseCaseSpeedImpl_Factory(pmProvider, userDiskUtilityProvider);
  }

  // The parameter order matches the PlayerMusicManagerUseCaseSpeedImpl constructor. Since the two
  // types differ, a reordering would be caught at compile time.
  public static PlayerMusicManagerUseCaseSpeedImpl newInstance(PlayerMusicManager pm,
      UserDataPersistentUtility userDiskUtility) {
    return new PlayerMusicManagerUseCaseSpeedImpl(pm, userDiskUtility);
  }
}
