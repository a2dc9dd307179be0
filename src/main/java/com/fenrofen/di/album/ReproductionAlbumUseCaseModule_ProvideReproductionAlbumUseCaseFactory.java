/*
 * Supplies the ReproductionAlbumUseCase binding by handing a qualified Context, a player music
 * manager use case, a util use case, a link use case and a metadata repository to
 * ReproductionAlbumUseCaseModule.provideReproductionAlbumUseCase on the module's INSTANCE. get()
 * resolves the five providers in that order on every call and null-checks the module result.
 * create() only captures the providers. The static provideReproductionAlbumUseCase can also be
 * called directly with values already in hand.
 */
package com.fenrofen.di.album;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.album.reproduction.ReproductionAlbumUseCase;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReproductionAlbumUseCaseModule_ProvideReproductionAlbumUseCaseFactory implements Factory<ReproductionAlbumUseCase> {
  // Each field mirrors one parameter of the module method, in the same order. The constructor,
  // create(), get() and the static method all depend on that order matching.
  private final Provider<Context> contextProvider;

  private final Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<LinkFireUseCase> linkFireUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public ReproductionAlbumUseCaseModule_ProvideReproductionAlbumUseCaseFactory(
      Provider<Context> contextProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.playerMusicManagerUseCaseProvider = playerMusicManagerUseCaseProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.linkFireUseCaseProvider = linkFireUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public ReproductionAlbumUseCase get() {
    // The binding is unscoped, so the module method runs again for each get(). Each injection
    // receives whatever object that method returns on that call.
    return provideReproductionAlbumUseCase(contextProvider.get(), playerMusicManagerUseCaseProvider.get(), utilUseCaseProvider.get(), linkFireUseCaseProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static ReproductionAlbumUseCaseModule_ProvideReproductionAlbumUseCaseFactory create(
      Provider<Context> contextProvider,
      Provider<PlayerMusicManagerUseCase> playerMusicManagerUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider,
      Provider<LinkFireUseCase> linkFireUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new ReproductionAlbumUseCaseModule_ProvideReproductionAlbumUseCaseFactory(contextProvider, playerMusicManagerUseCaseProvider, utilUseCaseProvider, linkFireUseCaseProvider, apaMetaDataRepositoryProvider);
  }

  public static ReproductionAlbumUseCase provideReproductionAlbumUseCase(Context context,
      PlayerMusicManagerUseCase playerMusicManagerUseCase, UtilUseCase utilUseCase,
      LinkFireUseCase linkFireUseCase, ApaMetaDataRepository apaMetaDataRepository) {
    // A null return from the module method surfaces here as a NullPointerException rather than as
    // a null injected value.
    return Preconditions.checkNotNullFromProvides(ReproductionAlbumUseCaseModule.INSTANCE.provideReproductionAlbumUseCase(context, playerMusicManagerUseCase, utilUseCase, linkFireUseCase, apaMetaDataRepository));
  }
}
