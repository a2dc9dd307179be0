/*
 * Builds an EditPlaylistInfoUseCase from an EditPlaylistRepository and a PlaylistsRepository by
 * delegating to PlaylistEditModule's INSTANCE. The providers are stored at construction and
 * resolved only inside get(), which then calls the static provideEditPlaylistInfoUseCase. That
 * static method can also be called directly with instances already in hand, skipping the
 * providers.
 */
package com.fenrofen.di.playlist.edit;

import com.alrarix.repository.PlaylistsRepository;
import com.fenrofen.domain.playlist.edit.EditPlaylistInfoUseCase;
import com.fenrofen.domain.repository.playlist.edit.EditPlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistEditModule_ProvideEditPlaylistInfoUseCaseFactory implements Factory<EditPlaylistInfoUseCase> {
  private final Provider<EditPlaylistRepository> editPlaylistRepositoryProvider;

  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  public PlaylistEditModule_ProvideEditPlaylistInfoUseCaseFactory(
      Provider<EditPlaylistRepository> editPlaylistRepositoryProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    this.editPlaylistRepositoryProvider = editPlaylistRepositoryProvider;
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
  }

  @Override
  public EditPlaylistInfoUseCase get() {
    // The edit repository is resolved before the playlists repository, and both are resolved again
    // on each call because this factory keeps no result.
    return provideEditPlaylistInfoUseCase(editPlaylistRepositoryProvider.get(), playlistsRepositoryProvider.get());
  }

  public static PlaylistEditModule_ProvideEditPlaylistInfoUseCaseFactory create(
      Provider<EditPlaylistRepository> editPlaylistRepositoryProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    return new PlaylistEditModule_ProvideEditPlaylistInfoUseCaseFactory(editPlaylistRepositoryProvider, playlistsRepositoryProvider);
  }

  public static EditPlaylistInfoUseCase provideEditPlaylistInfoUseCase(
      EditPlaylistRepository editPlaylistRepository, PlaylistsRepository playlistsRepository) {
    // A null from the module method becomes a NullPointerException here rather than an injected
    // null.
    return Preconditions.checkNotNullFromProvides(PlaylistEditModule.INSTANCE.provideEditPlaylistInfoUseCase(editPlaylistRepository, playlistsRepository));
  }
}
