/*
 * Builds a PlaylistAdditionUseCase from a RequestMusicManager and the metadata repository. get()
 * takes both from their providers on each call and passes them to PlaylistAdditionModule.INSTANCE.
 * No instance is kept, and the empty scope metadata records no scope for this binding. Callers
 * that already hold both objects can use the static method directly.
 */
package com.fenrofen.di.dialog;

import com.alrarix.managers.request.RequestMusicManager;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistAdditionModule_ProvidesPlaylistAdditionUseCaseFactory implements Factory<PlaylistAdditionUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public PlaylistAdditionModule_ProvidesPlaylistAdditionUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public PlaylistAdditionUseCase get() {
    return providesPlaylistAdditionUseCase(requestMusicManagerProvider.get(), apaRepositoryProvider.get());
  }

  public static PlaylistAdditionModule_ProvidesPlaylistAdditionUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new PlaylistAdditionModule_ProvidesPlaylistAdditionUseCaseFactory(requestMusicManagerProvider, apaRepositoryProvider);
  }

  public static PlaylistAdditionUseCase providesPlaylistAdditionUseCase(
      RequestMusicManager requestMusicManager, ApaMetaDataRepository apaRepository) {
    // A null returned by the module method stops here with a NullPointerException instead of
    // travelling on to the dialog code.
    return Preconditions.checkNotNullFromProvides(PlaylistAdditionModule.INSTANCE.providesPlaylistAdditionUseCase(requestMusicManager, apaRepository));
  }
}
