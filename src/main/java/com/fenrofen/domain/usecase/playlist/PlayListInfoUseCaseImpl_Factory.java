/*
 * Builds PlayListInfoUseCaseImpl objects for dependency injection: the factory holds a provider
 * for the playlists repository and, on each get() call, asks that provider for a repository and
 * hands it to the constructor through newInstance.
 */
package com.fenrofen.domain.usecase.playlist;

import com.alrarix.repository.PlaylistsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListInfoUseCaseImpl_Factory implements Factory<PlayListInfoUseCaseImpl> {
  /**
   * Queried anew on every get(), so each use case built receives whatever instance this provider
   * returns at that moment.
   */
  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  public PlayListInfoUseCaseImpl_Factory(
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
  }

  @Override
  public PlayListInfoUseCaseImpl get() {
    return newInstance(playlistsRepositoryProvider.get());
  }

  public static PlayListInfoUseCaseImpl_Factory create(
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    return new PlayListInfoUseCaseImpl_Factory(playlistsRepositoryProvider);
  }

  public static PlayListInfoUseCaseImpl newInstance(PlaylistsRepository playlistsRepository) {
    return new PlayListInfoUseCaseImpl(playlistsRepository);
  }
}
