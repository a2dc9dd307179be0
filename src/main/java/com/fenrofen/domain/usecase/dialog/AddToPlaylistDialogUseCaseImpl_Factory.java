/*
 * Assembles AddToPlaylistDialogUseCaseImpl from four dependencies: the ApaMetaDataRepository, a
 * RequestMusicManager, a UserPlaylistRepository and a PlaylistAdditionUseCase. Dagger obtains the
 * factory through create or the constructor, which only keep the four providers. get later
 * resolves each one and forwards the values to newInstance, which calls the use case constructor.
 * Building this object therefore also makes the graph resolve whatever binding it holds for
 * PlaylistAdditionUseCase.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase;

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
public final class AddToPlaylistDialogUseCaseImpl_Factory implements Factory<AddToPlaylistDialogUseCaseImpl> {
  // Providers are held rather than values, so nothing is resolved until get runs.
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  private final Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider;

  public AddToPlaylistDialogUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
      Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
    this.playlistAdditionUseCaseProvider = playlistAdditionUseCaseProvider;
  }

  @Override
  public AddToPlaylistDialogUseCaseImpl get() {
    // Arguments follow the constructor's parameter order, and each call resolves all four
    // providers and returns a fresh use case.
    return newInstance(apaRepositoryProvider.get(), requestMusicManagerProvider.get(), userPlaylistRepositoryProvider.get(), playlistAdditionUseCaseProvider.get());
  }

  public static AddToPlaylistDialogUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
      Provider<PlaylistAdditionUseCase> playlistAdditionUseCaseProvider) {
    return new AddToPlaylistDialogUseCaseImpl_Factory(apaRepositoryProvider, requestMusicManagerProvider, userPlaylistRepositoryProvider, playlistAdditionUseCaseProvider);
  }

  // newInstance performs the plain constructor call and can be used wherever the four dependencies
  // are already at hand.
  public static AddToPlaylistDialogUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository, RequestMusicManager requestMusicManager,
      UserPlaylistRepository userPlaylistRepository,
      PlaylistAdditionUseCase playlistAdditionUseCase) {
    return new AddToPlaylistDialogUseCaseImpl(apaRepository, requestMusicManager, userPlaylistRepository, playlistAdditionUseCase);
  }
}
