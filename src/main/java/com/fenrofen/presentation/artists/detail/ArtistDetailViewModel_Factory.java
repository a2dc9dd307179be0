/*
 * Builds ArtistDetailViewModel instances for the dependency graph from fourteen providers. The
 * constructor stores them, and get() resolves every one and hands the results to newInstance in a
 * fixed order. newInstance then calls the view model constructor. create is the static way to
 * build the factory from providers. The QualifierMetadata annotation records that the dispatcher
 * is bound with the IO dispatcher qualifier and the context with the application context
 * qualifier, so those two come from qualified bindings rather than from any dispatcher or context.
 */
package com.fenrofen.presentation.artists.detail;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.artists.detail.ArtistAnalyticsUseCase;
import com.fenrofen.domain.artists.detail.ArtistDetailUseCase;
import com.fenrofen.domain.artists.detail.ArtistPlayerUseCase;
import com.fenrofen.domain.artists.detail.ArtistPlaylistUseCase;
import com.fenrofen.domain.artists.detail.ArtistReleasesUseCase;
import com.fenrofen.domain.artists.detail.ArtistSimilarUseCase;
import com.fenrofen.domain.artists.detail.ArtistTracksUseCase;
import com.fenrofen.domain.download.DownloadPlayListUseCase;
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.home.new_home.HomeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata({
    "com.fenrofen.di.common.IODispatcher",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
public final class ArtistDetailViewModel_Factory implements Factory<ArtistDetailViewModel> {
  // Qualified as the IO dispatcher, so it resolves to that binding and not to another
  // CoroutineDispatcher.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  private final Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider;

  private final Provider<ArtistPlayerUseCase> artistPlayerUseCaseProvider;

  private final Provider<ArtistAnalyticsUseCase> artistAnalyticsProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ArtistTracksUseCase> artistTracksUseCaseProvider;

  private final Provider<ArtistDetailUseCase> artistDetailUseCaseProvider;

  private final Provider<ArtistSimilarUseCase> artistSimilarUseCaseProvider;

  private final Provider<ArtistReleasesUseCase> artistReleasesUseCaseProvider;

  private final Provider<ArtistPlaylistUseCase> artistPlaylistUseCaseProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<ImageManagerRepository> imageManagerRepositoryProvider;

  // Qualified as the application context, so the view model gets that context on each get() rather
  // than an activity.
  private final Provider<Context> contextProvider;

  // Stores the providers only; nothing is resolved until get() is called, so creating the factory
  // does not create any use case, repository or context.
  public ArtistDetailViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HomeUseCase> homeUseCaseProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<ArtistPlayerUseCase> artistPlayerUseCaseProvider,
      Provider<ArtistAnalyticsUseCase> artistAnalyticsProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ArtistTracksUseCase> artistTracksUseCaseProvider,
      Provider<ArtistDetailUseCase> artistDetailUseCaseProvider,
      Provider<ArtistSimilarUseCase> artistSimilarUseCaseProvider,
      Provider<ArtistReleasesUseCase> artistReleasesUseCaseProvider,
      Provider<ArtistPlaylistUseCase> artistPlaylistUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<Context> contextProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
    this.downloadPlayListUseCaseProvider = downloadPlayListUseCaseProvider;
    this.artistPlayerUseCaseProvider = artistPlayerUseCaseProvider;
    this.artistAnalyticsProvider = artistAnalyticsProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.artistTracksUseCaseProvider = artistTracksUseCaseProvider;
    this.artistDetailUseCaseProvider = artistDetailUseCaseProvider;
    this.artistSimilarUseCaseProvider = artistSimilarUseCaseProvider;
    this.artistReleasesUseCaseProvider = artistReleasesUseCaseProvider;
    this.artistPlaylistUseCaseProvider = artistPlaylistUseCaseProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.imageManagerRepositoryProvider = imageManagerRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ArtistDetailViewModel get() {
    // Resolves all fourteen providers on every call, in argument order, and never caches the
    // result, so each call yields a new view model; if any provider throws, no view model is built
    // and the exception propagates.
    return newInstance(dispatcherProvider.get(), homeUseCaseProvider.get(), downloadPlayListUseCaseProvider.get(), artistPlayerUseCaseProvider.get(), artistAnalyticsProvider.get(), apaMetaDataRepositoryProvider.get(), artistTracksUseCaseProvider.get(), artistDetailUseCaseProvider.get(), artistSimilarUseCaseProvider.get(), artistReleasesUseCaseProvider.get(), artistPlaylistUseCaseProvider.get(), errorDialogUseCaseProvider.get(), imageManagerRepositoryProvider.get(), contextProvider.get());
  }

  // Static counterpart to the constructor that adds no checks, so other wiring code can build the
  // factory without naming the constructor.
  public static ArtistDetailViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<HomeUseCase> homeUseCaseProvider,
      Provider<DownloadPlayListUseCase> downloadPlayListUseCaseProvider,
      Provider<ArtistPlayerUseCase> artistPlayerUseCaseProvider,
      Provider<ArtistAnalyticsUseCase> artistAnalyticsProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ArtistTracksUseCase> artistTracksUseCaseProvider,
      Provider<ArtistDetailUseCase> artistDetailUseCaseProvider,
      Provider<ArtistSimilarUseCase> artistSimilarUseCaseProvider,
      Provider<ArtistReleasesUseCase> artistReleasesUseCaseProvider,
      Provider<ArtistPlaylistUseCase> artistPlaylistUseCaseProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<ImageManagerRepository> imageManagerRepositoryProvider,
      Provider<Context> contextProvider) {
    // Providers are passed in the constructor's parameter order, as given, with no null checks
    // here.
    return new ArtistDetailViewModel_Factory(dispatcherProvider, homeUseCaseProvider, downloadPlayListUseCaseProvider, artistPlayerUseCaseProvider, artistAnalyticsProvider, apaMetaDataRepositoryProvider, artistTracksUseCaseProvider, artistDetailUseCaseProvider, artistSimilarUseCaseProvider, artistReleasesUseCaseProvider, artistPlaylistUseCaseProvider, errorDialogUseCaseProvider, imageManagerRepositoryProvider, contextProvider);
  }

  // Lets a caller build the view model from resolved values without providers. This parameter
  // order is the contract that both get() and the view model constructor rely on, so changing one
  // of the three lists means changing all of them.
  public static ArtistDetailViewModel newInstance(CoroutineDispatcher dispatcher, HomeUseCase huc,
      DownloadPlayListUseCase dpluc, ArtistPlayerUseCase apuc, ArtistAnalyticsUseCase aauc,
      ApaMetaDataRepository repository, ArtistTracksUseCase atuc, ArtistDetailUseCase aduc,
      ArtistSimilarUseCase asuc, ArtistReleasesUseCase aruc, ArtistPlaylistUseCase aplc,
      ErrorDialogLabelUseCase edluc, ImageManagerRepository imageRepository, Context context) {
    return new ArtistDetailViewModel(dispatcher, huc, dpluc, apuc, aauc, repository, atuc, aduc, asuc, aruc, aplc, edluc, imageRepository, context);
  }
}
