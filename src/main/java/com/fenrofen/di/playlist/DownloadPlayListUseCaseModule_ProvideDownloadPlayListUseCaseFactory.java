/*
 * Builds DownloadPlayListUseCase for Dagger from five dependencies: a link use case, the metadata
 * repository, the player manager use case, the database interface and the playlist download-state
 * provider. get() resolves each provider and passes the results to the static
 * provideDownloadPlayListUseCase, which forwards them to the DownloadPlayListUseCaseModule
 * singleton and rejects a null result. The factory keeps only the providers and no built object,
 * so each get() calls the module method again.
 */
package com.fenrofen.di.playlist;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.download.DownloadPlayListUseCase;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory implements Factory<DownloadPlayListUseCase> {
  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<DbInterface> dbInterfaceImplProvider;

  private final Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider;

  /**
   * The constructor only stores the providers and calls none of them, so building the factory
   * never triggers construction of any dependency.
   */
  public DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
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
  public DownloadPlayListUseCase get() {
    // Java evaluates arguments left to right, so the providers run from the link use case through
    // to the download-state provider; if one throws, the later ones are never asked and no use
    // case is built.
    return provideDownloadPlayListUseCase(linkFireUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), playerMusicManagerUseCaseProvider.get(), dbInterfaceImplProvider.get(), playlistDownloadStateProvider.get());
  }

  /**
   * create() does the same as the constructor and adds no caching; it is the form the component
   * calls.
   */
  public static DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory create(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlaylistDownloadStateProvider> playlistDownloadStateProvider) {
    return new DownloadPlayListUseCaseModule_ProvideDownloadPlayListUseCaseFactory(linkFireUseCaseProvider, apaMetaDataRepositoryProvider, playerMusicManagerUseCaseProvider, dbInterfaceImplProvider, playlistDownloadStateProvider);
  }

  public static DownloadPlayListUseCase provideDownloadPlayListUseCase(
      LinkFireUseCase linkFireUseCase, ApaMetaDataRepository apaMetaDataRepository,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, DbInterface dbInterfaceImpl,
      PlaylistDownloadStateProvider playlistDownloadStateProvider) {
    // checkNotNullFromProvides turns a null from the module method into an immediate
    // NullPointerException, because this binding is treated as non-null.
    return Preconditions.checkNotNullFromProvides(DownloadPlayListUseCaseModule.INSTANCE.provideDownloadPlayListUseCase(linkFireUseCase, apaMetaDataRepository, playerMusicManagerUseCase, dbInterfaceImpl, playlistDownloadStateProvider));
  }
}
