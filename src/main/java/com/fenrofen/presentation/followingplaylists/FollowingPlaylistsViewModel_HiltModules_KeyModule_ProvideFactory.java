/*
 * Supplies the String key that registers FollowingPlaylistsViewModel in Hilt's view-model map.
 * get() and provide() both forward to KeyModule.provide(), and checkNotNullFromProvides rejects a
 * null key. The class keeps no state, so create() hands out one shared instance.
 */
package com.fenrofen.presentation.followingplaylists;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class FollowingPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FollowingPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FollowingPlaylistsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder initialises INSTANCE lazily and only once, when create() first touches it, through
   * the JVM's class-initialisation rules.
   */
  public static final class InstanceHolder {
    private static final FollowingPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FollowingPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
