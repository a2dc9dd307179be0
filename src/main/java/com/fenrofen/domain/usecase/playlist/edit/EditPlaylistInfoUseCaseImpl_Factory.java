/*
 * Supplies EditPlaylistInfoUseCaseImpl objects built from two repositories, the edit-playlist
 * repository and the playlists repository. get() pulls one instance from each stored provider and
 * forwards them through newInstance to the constructor, creating a new use case on every call.
 */
package com.fenrofen.domain.usecase.playlist.edit;

import com.alrarix.repository.PlaylistsRepository;
import com.fenrofen.domain.repository.playlist.edit.EditPlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditPlaylistInfoUseCaseImpl_Factory implements Factory<EditPlaylistInfoUseCaseImpl> {
  private final Provider<EditPlaylistRepository> editPlaylistRepositoryProvider;

  /**
   * Same PlaylistsRepository type that the PlayListInfoUseCaseImpl factory requests; whether the
   * two use cases receive one shared instance depends on how this provider is bound.
   */
  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  public EditPlaylistInfoUseCaseImpl_Factory(
      Provider<EditPlaylistRepository> editPlaylistRepositoryProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    this.editPlaylistRepositoryProvider = editPlaylistRepositoryProvider;
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
  }

  @Override
  public EditPlaylistInfoUseCaseImpl get() {
    return newInstance(
        editPlaylistRepositoryProvider.get(),
        playlistsRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor that wraps the two providers without resolving them;
   * nothing is fetched until get() is called.
   */
  public static EditPlaylistInfoUseCaseImpl_Factory create(
      Provider<EditPlaylistRepository> editPlaylistRepositoryProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider) {
    return new EditPlaylistInfoUseCaseImpl_Factory(editPlaylistRepositoryProvider, playlistsRepositoryProvider);
  }

  public static EditPlaylistInfoUseCaseImpl newInstance(
      EditPlaylistRepository editPlaylistRepository, PlaylistsRepository playlistsRepository) {
    return new EditPlaylistInfoUseCaseImpl(editPlaylistRepository, playlistsRepository);
  }
}
