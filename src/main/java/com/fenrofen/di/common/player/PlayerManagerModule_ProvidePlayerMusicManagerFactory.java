/*
 * Supplies the PlayerMusicManager itself from PlayerManagerModule without any inputs. Because the
 * factory holds no state, create hands out one shared instance.
 */
package com.fenrofen.di.common.player;

import com.alrarix.managers.player.PlayerMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Unlike the singleton image manager binding, no scope is recorded here. Every get() calls the
 * module method again, and whether that yields the same manager is decided by PlayerManagerModule.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerManagerModule_ProvidePlayerMusicManagerFactory implements Factory<PlayerMusicManager> {
  @Override
  public PlayerMusicManager get() {
    return providePlayerMusicManager();
  }

  public static PlayerManagerModule_ProvidePlayerMusicManagerFactory create() {
    // Always returns the one holder instance.
    return InstanceHolder.INSTANCE;
  }

  public static PlayerMusicManager providePlayerMusicManager() {
    return Preconditions.checkNotNullFromProvides(PlayerManagerModule.INSTANCE.providePlayerMusicManager());
  }

  // Initialized only when create is first called. JVM class initialization guarantees INSTANCE is
  // created once, even under concurrent calls.
  public static final class InstanceHolder {
    private static final PlayerManagerModule_ProvidePlayerMusicManagerFactory INSTANCE = new PlayerManagerModule_ProvidePlayerMusicManagerFactory();

    private InstanceHolder() {}
  }
}
