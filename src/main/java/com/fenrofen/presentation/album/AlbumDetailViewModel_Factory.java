/*
 * Builds AlbumDetailViewModel instances for the dependency graph. The constructor stores seven
 * providers. Each get() call pulls one value from every provider and passes them, in a fixed
 * order, to newInstance, which calls the view model constructor. create is the static way to wrap
 * a set of providers, and newInstance can be called directly with values that are already
 * resolved. The QualifierMetadata annotation records that the dispatcher binding carries the IO
 * dispatcher qualifier.
 */
package com.fenrofen.presentation.album;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.album.AlbumAnalyticsUseCase;
import com.fenrofen.domain.album.AlbumUseCase;
import com.fenrofen.domain.album.reproduction.ReproductionAlbumUseCase;
import com.fenrofen.domain.download.DownloadAlbumUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class AlbumDetailViewModel_Factory implements Factory<AlbumDetailViewModel> {
  /**
   * Providers are kept instead of values so that each get() reads them afresh; whether that yields
   * a new object or a shared one depends on how each type is bound.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AlbumUseCase> useCaseProvider;

  private final Provider<AlbumAnalyticsUseCase> albumUseCaseAnalyticProvider;

  private final Provider<ReproductionAlbumUseCase> reproductionAlbumUseCaseProvider;

  private final Provider<DownloadAlbumUseCase> downloadAlbumUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  public AlbumDetailViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlbumUseCase> useCaseProvider,
      Provider<AlbumAnalyticsUseCase> albumUseCaseAnalyticProvider,
      Provider<ReproductionAlbumUseCase> reproductionAlbumUseCaseProvider,
      Provider<DownloadAlbumUseCase> downloadAlbumUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.useCaseProvider = useCaseProvider;
    this.albumUseCaseAnalyticProvider = albumUseCaseAnalyticProvider;
    this.reproductionAlbumUseCaseProvider = reproductionAlbumUseCaseProvider;
    this.downloadAlbumUseCaseProvider = downloadAlbumUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
  }

  @Override
  public AlbumDetailViewModel get() {
    // Each call invokes all seven providers before construction and caches nothing, so two get()
    // calls give two view models; a provider that throws stops the view model from being built and
    // the exception propagates.
    return newInstance(dispatcherProvider.get(), useCaseProvider.get(), albumUseCaseAnalyticProvider.get(), reproductionAlbumUseCaseProvider.get(), downloadAlbumUseCaseProvider.get(), apaMetaDataRepositoryProvider.get(), errorDialogUseCaseProvider.get());
  }

  /**
   * Static counterpart to the constructor that only forwards the providers, with no checks of its
   * own.
   */
  public static AlbumDetailViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<AlbumUseCase> useCaseProvider,
      Provider<AlbumAnalyticsUseCase> albumUseCaseAnalyticProvider,
      Provider<ReproductionAlbumUseCase> reproductionAlbumUseCaseProvider,
      Provider<DownloadAlbumUseCase> downloadAlbumUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider) {
    return new AlbumDetailViewModel_Factory(dispatcherProvider, useCaseProvider, albumUseCaseAnalyticProvider, reproductionAlbumUseCaseProvider, downloadAlbumUseCaseProvider, apaMetaDataRepositoryProvider, errorDialogUseCaseProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller can build the view model without any
   * providers; arguments go straight through in the same order.
   */
  public static AlbumDetailViewModel newInstance(CoroutineDispatcher dispatcher, AlbumUseCase auc,
      AlbumAnalyticsUseCase aauc, ReproductionAlbumUseCase rauc, DownloadAlbumUseCase dauc,
      ApaMetaDataRepository repository, ErrorDialogLabelUseCase edluc) {
    return new AlbumDetailViewModel(dispatcher, auc, aauc, rauc, dauc, repository, edluc);
  }
}
