/*
 * Builds ArtistOptionsDialogViewModel instances from four providers: a use case, a metadata
 * repository, a player music manager and a coroutine dispatcher. get resolves all four and hands
 * them to newInstance, which calls the constructor, while create only packages the providers into
 * a new factory. The qualifier metadata records IODispatcher as the qualifier in use for these
 * dependencies.
 */
package com.fenrofen.presentation.dialog.contextmenu.artistoptions;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.ArtistOptionsDialogUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class ArtistOptionsDialogViewModel_Factory implements Factory<ArtistOptionsDialogViewModel> {
  private final Provider<ArtistOptionsDialogUseCase> useCaseProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Holds the providers without resolving them, so no dependency is created until get runs.
   */
  public ArtistOptionsDialogViewModel_Factory(Provider<ArtistOptionsDialogUseCase> useCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.useCaseProvider = useCaseProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ArtistOptionsDialogViewModel get() {
    // Each call resolves all four providers anew, left to right, and returns a new view model; a
    // provider that throws stops the ones after it.
    return newInstance(useCaseProvider.get(), apaRepositoryProvider.get(), playerMusicManagerProvider.get(), dispatcherProvider.get());
  }

  public static ArtistOptionsDialogViewModel_Factory create(
      Provider<ArtistOptionsDialogUseCase> useCaseProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ArtistOptionsDialogViewModel_Factory(useCaseProvider, apaRepositoryProvider, playerMusicManagerProvider, dispatcherProvider);
  }

  /**
   * Constructs the view model directly from resolved values, in constructor order.
   */
  public static ArtistOptionsDialogViewModel newInstance(ArtistOptionsDialogUseCase useCase,
      ApaMetaDataRepository apaRepository, PlayerMusicManager playerMusicManager,
      CoroutineDispatcher dispatcher) {
    return new ArtistOptionsDialogViewModel(useCase, apaRepository, playerMusicManager, dispatcher);
  }
}
