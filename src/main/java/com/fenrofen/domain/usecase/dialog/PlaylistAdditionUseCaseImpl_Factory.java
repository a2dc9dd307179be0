/*
 * Builds PlaylistAdditionUseCaseImpl from a RequestMusicManager and the ApaMetaDataRepository.
 * Dagger reaches the factory through create or the constructor, which keep the two providers. get
 * resolves them, and newInstance passes them on, manager first, to the use case constructor.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.managers.request.RequestMusicManager;
import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PlaylistAdditionUseCaseImpl_Factory implements Factory<PlaylistAdditionUseCaseImpl> {
  // The field order differs from the AddToPlaylistDialogUseCaseImpl factory, where the repository
  // comes first. Each factory follows its own constructor's parameter order.
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public PlaylistAdditionUseCaseImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public PlaylistAdditionUseCaseImpl get() {
    // Every call asks both providers again and yields a new PlaylistAdditionUseCaseImpl.
    return newInstance(requestMusicManagerProvider.get(), apaRepositoryProvider.get());
  }

  public static PlaylistAdditionUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new PlaylistAdditionUseCaseImpl_Factory(requestMusicManagerProvider, apaRepositoryProvider);
  }

  public static PlaylistAdditionUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      ApaMetaDataRepository apaRepository) {
    return new PlaylistAdditionUseCaseImpl(requestMusicManager, apaRepository);
  }
}
