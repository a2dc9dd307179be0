/*
 * Supplies the PlaylistDownloadStateProvider from DownloadPlayListUseCaseModule's argument-free
 * providePlaylistDownloadStateProvider; with no dependencies to hold, one stateless factory object
 * is shared through create().
 */
package com.fenrofen.di.playlist;

import com.alrarix.managers.player.PlaylistDownloadStateProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory implements Factory<PlaylistDownloadStateProvider> {
  @Override
  public PlaylistDownloadStateProvider get() {
    // Each call runs the module method again, so whether callers get the same state provider
    // depends on that method and not on this factory.
    return providePlaylistDownloadStateProvider();
  }

  public static DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static PlaylistDownloadStateProvider providePlaylistDownloadStateProvider() {
    return Preconditions.checkNotNullFromProvides(DownloadPlayListUseCaseModule.INSTANCE.providePlaylistDownloadStateProvider());
  }

  /**
   * The holder class is initialized once, so INSTANCE is created on the first create() call.
   */
  public static final class InstanceHolder {
    private static final DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory INSTANCE = new DownloadPlayListUseCaseModule_ProvidePlaylistDownloadStateProviderFactory();

    private InstanceHolder() {}
  }
}
