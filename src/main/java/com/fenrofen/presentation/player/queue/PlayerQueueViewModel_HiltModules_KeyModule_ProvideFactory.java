/*
 * Supplies the String key that enters PlayerQueueViewModel into the HiltViewModelMap key set. get
 * forwards to the static provide, which reads the key from
 * PlayerQueueViewModel_HiltModules.KeyModule.provide.
 */
package com.fenrofen.presentation.player.queue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PlayerQueueViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlayerQueueViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides rejects a null key with NullPointerException instead of returning
    // it.
    return Preconditions.checkNotNullFromProvides(PlayerQueueViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder class delays building the shared stateless instance until create first loads
   * it, and class initialisation makes that happen only once.
   */
  public static final class InstanceHolder {
    private static final PlayerQueueViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerQueueViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
