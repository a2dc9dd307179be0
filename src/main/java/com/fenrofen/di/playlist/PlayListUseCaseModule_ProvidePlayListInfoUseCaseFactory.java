/*
 * Builds a PlayListInfoUseCase by pulling a PlaylistsRepository from its provider and passing it
 * to PlayListUseCaseModule's providePlayListInfoUseCase. The static method wraps the result in a
 * null check, so a module that returns null fails here with a NullPointerException.
 */
package com.fenrofen.di.playlist;

import com.alrarix.repository.PlaylistsRepository;
import com.fenrofen.domain.playlist.PlayListInfoUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory implements Factory<PlayListInfoUseCase> {
  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  public PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory(
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
  }

  @Override
  public PlayListInfoUseCase get() {
    // The repository is requested on every get(), so when its binding carries no scope, each new
    // use case receives a repository from a fresh provider call.
    return providePlayListInfoUseCase(playlistsRepositoryProvider.get());
  }

  public static PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory create(
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    return new PlayListUseCaseModule_ProvidePlayListInfoUseCaseFactory(playlistsRepositoryProvider);
  }

  public static PlayListInfoUseCase providePlayListInfoUseCase(
      PlaylistsRepository playlistsRepository) {
    return Preconditions.checkNotNullFromProvides(PlayListUseCaseModule.INSTANCE.providePlayListInfoUseCase(playlistsRepository));
  }
}
