/*
 * Supplies DownloadPlayListUseCaseImpl objects: the constructor keeps five providers, and get()
 * draws one value from each and passes them to newInstance, which calls the
 * DownloadPlayListUseCaseImpl constructor. The factory holds no instance, so each get() creates a
 * new use case. Any sharing of the database, repository or playlist download state between
 * instances comes only from the providers themselves.
 */
package com.fenrofen.domain.usecase.download;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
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
public final class DownloadPlayListUseCaseImpl_Factory implements Factory<DownloadPlayListUseCaseImpl> {
  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<DbInterface> dbInterfaceImplProvider;

  /**
   * This field holds a Provider of PlaylistDownloadStateProvider, so there are two levels of
   * provision: the get() call in this factory returns the inner provider object that the use case
   * receives.
   */
  private final Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider;

  /**
   * The five providers are stored without null checks or queries, so construction is cheap and any
   * failure in resolving a dependency appears only on get().
   */
  public DownloadPlayListUseCaseImpl_Factory(Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider) {
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.dbInterfaceImplProvider = dbInterfaceImplProvider;
    this.playlistDownloadStateProvider = playlistDownloadStateProvider;
  }

  @Override
  public DownloadPlayListUseCaseImpl get() {
    // Each get() reads all five providers afresh, left to right; if one throws, the later ones are
    // skipped and no use case is built.
    return newInstance(linkFireUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playerMusicManagerUseCaseProvider.get(), dbInterfaceImplProvider.get(), playlistDownloadStateProvider.get());
  }

  public static DownloadPlayListUseCaseImpl_Factory create(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider) {
    return new DownloadPlayListUseCaseImpl_Factory(linkFireUseCaseProvider, apaMetaDataRepositoryProvider, playerMusicManagerUseCaseProvider, dbInterfaceImplProvider, playlistDownloadStateProvider);
  }

  /**
   * Code that already holds all five dependencies can call this directly; it forwards them
   * unchanged in the same order, naming the DbInterface value dbInterface.
   */
  public static DownloadPlayListUseCaseImpl newInstance(LinkFireUseCase linkFireUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, DbInterface dbInterface,
      PlaylistDownloadStateProvider playlistDownloadStateProvider) {
    return new DownloadPlayListUseCaseImpl(linkFireUseCase, apaMetaDataRepository, playerMusicManagerUseCase, dbInterface, playlistDownloadStateProvider);
  }
}
