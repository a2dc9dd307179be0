/*
 * Produces an EditPlaylistInitUseCase whose only input is an ApaMetaDataRepository, delegating
 * construction to PlaylistEditModule's INSTANCE. get() resolves the repository provider at call
 * time and passes it to the static providesEditPlaylistInitUseCase.
 */
package com.fenrofen.di.playlist.edit;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.playlist.edit.EditPlaylistInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistEditModule_ProvidesEditPlaylistInitUseCaseFactory implements Factory<EditPlaylistInitUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public PlaylistEditModule_ProvidesEditPlaylistInitUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public EditPlaylistInitUseCase get() {
    // A new provider lookup and module call happen on every get(), because this factory holds no
    // instance.
    return providesEditPlaylistInitUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static PlaylistEditModule_ProvidesEditPlaylistInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new PlaylistEditModule_ProvidesEditPlaylistInitUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static EditPlaylistInitUseCase providesEditPlaylistInitUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // A null from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaylistEditModule.INSTANCE.providesEditPlaylistInitUseCase(apaMetaDataRepository));
  }
}
