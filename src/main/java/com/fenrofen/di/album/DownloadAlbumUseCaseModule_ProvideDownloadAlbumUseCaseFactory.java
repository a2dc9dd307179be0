/*
 * Supplies the DownloadAlbumUseCase binding by passing five dependencies to
 * DownloadAlbumUseCaseModule.provideDownloadAlbumUseCase on the module's INSTANCE. get() resolves
 * the link use case, DbInterface, player music manager use case, metadata repository and
 * AlbumDownloadStateProvider providers in that order. It then null-checks what the module returns.
 * create() only stores the providers, so nothing is built until get() is called.
 */
package com.fenrofen.di.album;

import com.alrarix.downloads.DbInterface;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.download.DownloadAlbumUseCase;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadAlbumUseCaseModule_ProvideDownloadAlbumUseCaseFactory implements Factory<DownloadAlbumUseCase> {
  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  // The field is named dbInterfaceImplProvider but is typed by the DbInterface interface, so any
  // binding of DbInterface satisfies it.
  private final Provider<DbInterface> dbInterfaceImplProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  // Unlike the other fields, this one lacks the Provider suffix in its name. It is still a
  // Provider and is resolved in get() like the rest.
  private final Provider<AlbumDownloadStateProvider> albumDownloadStateProvider;

  public DownloadAlbumUseCaseModule_ProvideDownloadAlbumUseCaseFactory(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<AlbumDownloadStateProvider> albumDownloadStateProvider) {
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.dbInterfaceImplProvider = dbInterfaceImplProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.albumDownloadStateProvider = albumDownloadStateProvider;
  }

  @Override
  public DownloadAlbumUseCase get() {
    // Five provider lookups run on every call. If any provider throws, the module method is never
    // reached.
    return provideDownloadAlbumUseCase(linkFireUseCaseProvider.get(), dbInterfaceImplProvider.get(), playerMusicManagerUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), albumDownloadStateProvider.get());
  }

  public static DownloadAlbumUseCaseModule_ProvideDownloadAlbumUseCaseFactory create(
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<DbInterface> dbInterfaceImplProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<AlbumDownloadStateProvider> albumDownloadStateProvider) {
    return new DownloadAlbumUseCaseModule_ProvideDownloadAlbumUseCaseFactory(linkFireUseCaseProvider, dbInterfaceImplProvider, playerMusicManagerUseCaseProvider, apaMetaDataRepositoryProvider, albumDownloadStateProvider);
  }

  public static DownloadAlbumUseCase provideDownloadAlbumUseCase(LinkFireUseCase linkFireUseCase,
      DbInterface dbInterfaceImpl, PlayerMusicManagerUseCase playerMusicManagerUseCase,
      ApaMetaDataRepository apaMetaDataRepository,
      AlbumDownloadStateProvider albumDownloadStateProvider) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // injection sites never receive a null DownloadAlbumUseCase.
    return Preconditions.checkNotNullFromProvides(DownloadAlbumUseCaseModule.INSTANCE.provideDownloadAlbumUseCase(linkFireUseCase, dbInterfaceImpl, playerMusicManagerUseCase, apaMetaDataRepository, albumDownloadStateProvider));
  }
}
