/*
 * Supplies DownloadAlbumUseCaseImpl objects: the constructor keeps five providers, and get() draws
 * one value from each and passes them to newInstance, which calls the DownloadAlbumUseCaseImpl
 * constructor. The factory holds no instance, so each get() creates a new use case. Any sharing of
 * the database, repository or download state between instances comes only from the providers
 * themselves.
 */
package com.fenrofen.domain.usecase.download;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadAlbumUseCaseImpl_Factory implements Factory<DownloadAlbumUseCaseImpl> {
  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  /**
   * The field and parameter are called dbInterfaceImplProvider, while newInstance names the same
   * value dbImpl.
   */
  private final Provider<DbInterface> dbInterfaceImplProvider;

  /**
   * This field is a Provider that yields an AlbumDownloadStateProvider, which is a separate type;
   * get() unwraps it once per call and passes the inner object to the use case.
   */
  private final Provider<AlbumDownloadStateProvider> albumDownloadStateProvider;

  public DownloadAlbumUseCaseImpl_Factory(Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<AlbumDownloadStateProvider> albumDownloadStateProvider) {
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.dbInterfaceImplProvider = dbInterfaceImplProvider;
    this.albumDownloadStateProvider = albumDownloadStateProvider;
  }

  @Override
  public DownloadAlbumUseCaseImpl get() {
    // Values are fetched left to right in the order newInstance expects; an exception from any
    // provider stops the call before later providers are queried and before the constructor runs.
    return newInstance(linkFireUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playerMusicManagerUseCaseProvider.get(), dbInterfaceImplProvider.get(), albumDownloadStateProvider.get());
  }

  public static DownloadAlbumUseCaseImpl_Factory create(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<AlbumDownloadStateProvider> albumDownloadStateProvider) {
    return new DownloadAlbumUseCaseImpl_Factory(linkFireUseCaseProvider, apaMetaDataRepositoryProvider, playerMusicManagerUseCaseProvider, dbInterfaceImplProvider, albumDownloadStateProvider);
  }

  /**
   * A static entry point that skips the providers entirely, for callers that already hold all five
   * dependencies; it forwards them unchanged in the same order.
   */
  public static DownloadAlbumUseCaseImpl newInstance(LinkFireUseCase linkFireUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, DbInterface dbImpl,
      AlbumDownloadStateProvider albumDownloadStateProvider) {
    return new DownloadAlbumUseCaseImpl(linkFireUseCase, apaMetaDataRepository, playerMusicManagerUseCase, dbImpl, albumDownloadStateProvider);
  }
}
