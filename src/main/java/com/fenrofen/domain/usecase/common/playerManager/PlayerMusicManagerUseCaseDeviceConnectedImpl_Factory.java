/*
 * Builds PlayerMusicManagerUseCaseDeviceConnectedImpl objects for Dagger from a single
 * PlayerMusicManager provider. The provider is stored at construction. get() resolves it and hands
 * the manager to newInstance, which runs the constructor.
 */
package com.fenrofen.domain.usecase.common.playerManager;

import com.alrarix.managers.player.PlayerMusicManager;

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
public final class PlayerMusicManagerUseCaseDeviceConnectedImpl_Factory implements Factory<PlayerMusicManagerUseCaseDeviceConnectedImpl> {
  private final Provider<PlayerMusicManager> pmProvider;

  public PlayerMusicManagerUseCaseDeviceConnectedImpl_Factory(
      Provider<PlayerMusicManager> pmProvider) {
    this.pmProvider = pmProvider;
  }

  @Override
  public PlayerMusicManagerUseCaseDeviceConnectedImpl get() {
    // Each call returns a newly constructed object. Any exception thrown by the provider surfaces
    // here, before construction.
    return newInstance(pmProvider.get());
  }

  public static PlayerMusicManagerUseCaseDeviceConnectedImpl_Factory create(
      Provider<PlayerMusicManager> pmProvider) {
    return new PlayerMusicManagerUseCaseDeviceConnectedImpl_Factory(pmProvider);
  }

  // Direct construction path for callers that already hold a PlayerMusicManager.
  public static PlayerMusicManagerUseCaseDeviceConnectedImpl newInstance(
      PlayerMusicManager pm) {
    return new PlayerMusicManagerUseCaseDeviceConnectedImpl(pm);
  }
}
