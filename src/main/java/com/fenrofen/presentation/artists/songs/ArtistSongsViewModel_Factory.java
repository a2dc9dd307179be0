/*
 * Builds ArtistSongsViewModel instances for dependency injection from seven providers held in
 * final fields. Each get() resolves every provider once, in the order the view model constructor
 * expects, and passes the results through newInstance, so every call returns a new view model. The
 * dispatcher is the IODispatcher-qualified one, as recorded in the class metadata. newInstance can
 * be used on its own when the dependencies are already at hand.
 */
package com.fenrofen.presentation.artists.songs;

import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.ApaMetaDataRepositoryImpl;
import com.fenrofen.domain.artists.detail.ArtistPlayerUseCase;
import com.fenrofen.domain.artists.detail.ArtistTracksUseCase;
import com.fenrofen.domain.download.DownloadPlayListUseCase;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArtistSongsViewModel_Factory implements Factory<ArtistSongsViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  // The concrete implementation type is requested here, so whatever binds it must produce that
  // class or a subclass. Swapping in a different implementation means changing this type and the
  // view model constructor together.
  private final Provider<ApaMetaDataRepositoryImpl> apaMetaDataRepositoryImplProvider;

  // Fetched on each get() like the other dependencies, so whether view models share one manager
  // depends on the scope of its binding.
  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  private final Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider;

  private final Provider<ArtistPlayerUseCase> artistPlayerUseCaseProvider;

  private final Provider<ArtistTracksUseCase> artistTracksUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  public ArtistSongsViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepositoryImpl> apaMetaDataRepositoryImplProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<ArtistPlayerUseCase> artistPlayerUseCaseProvider,
      Provider<ArtistTracksUseCase> artistTracksUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.apaMetaDataRepositoryImplProvider = apaMetaDataRepositoryImplProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
    this.downloadPlayListUseCaseProvider = downloadPlayListUseCaseProvider;
    this.artistPlayerUseCaseProvider = artistPlayerUseCaseProvider;
    this.artistTracksUseCaseProvider = artistTracksUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
  }

  @Override
  public ArtistSongsViewModel get() {
    // Arguments are evaluated left to right, so an exception from any provider aborts creation
    // before later providers are consulted.
    return newInstance(dispatcherProvider.get(), apaMetaDataRepositoryImplProvider.get(), playerMusicManagerProvider.get(), downloadPlayListUseCaseProvider.get(), artistPlayerUseCaseProvider.get(), artistTracksUseCaseProvider.get(), imageManagerRepositoryProvider.get());
  }

  // Static counterpart to the constructor, with the same parameter order. The providers are stored
  // as given, without null checks.
  public static ArtistSongsViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepositoryImpl> apaMetaDataRepositoryImplProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<ArtistPlayerUseCase> artistPlayerUseCaseProvider,
      Provider<ArtistTracksUseCase> artistTracksUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider) {
    return new ArtistSongsViewModel_Factory(dispatcherProvider, apaMetaDataRepositoryImplProvider, playerMusicManagerProvider, downloadPlayListUseCaseProvider, artistPlayerUseCaseProvider, artistTracksUseCaseProvider, imageManagerRepositoryProvider);
  }

  // Takes resolved values directly. The parameters all have distinct types, so a mistake in
  // argument order here is a compile error.
  public static ArtistSongsViewModel newInstance(CoroutineDispatcher dispatcher,
      ApaMetaDataRepositoryImpl apaMetaDataRepositoryImpl,
      PlayerMusicManager playerMusicManager, DownloadPlayListUseCase downloadPlayListUseCase,
      ArtistPlayerUseCase artistPlayerUseCase, ArtistTracksUseCase artistTracksUseCase,
      ImageManagerRepository imageManagerRepository) {
    return new ArtistSongsViewModel(dispatcher, apaMetaDataRepositoryImpl, playerMusicManager, downloadPlayListUseCase, artistPlayerUseCase, artistTracksUseCase, imageManagerRepository);
  }
}
