/*
 * Builds AlbumOptionsDialogViewModel instances from seven injected providers. create packages the
 * providers into a factory. get resolves each one and passes the values to newInstance, which
 * calls the view model constructor, so the three share one argument order. The qualifier metadata
 * records IODispatcher as the qualifier used among these dependencies.
 */
package com.fenrofen.presentation.dialog.contextmenu.albumoptions;

import com.fenrofen.domain.album.AlbumUseCase;
import com.fenrofen.domain.dialog.AlbumOptionsDialogAnalyticUseCase;
import com.fenrofen.domain.dialog.AlbumOptionsDialogInitUseCase;
import com.fenrofen.domain.dialog.AlbumOptionsDialogUseCase;
import com.fenrofen.domain.download.DownloadAlbumUseCase;
import com.fenrofen.domain.usecase.common.UtilUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class AlbumOptionsDialogViewModel_Factory implements Factory<AlbumOptionsDialogViewModel> {
  /**
   * Providers are stored rather than their values, so each get call fetches fresh values, and any
   * sharing comes only from the providers' own scope.
   */
  private final Provider<AlbumOptionsDialogAnalyticUseCase> analyticProvider;

  private final Provider<AlbumOptionsDialogUseCase> useCaseProvider;

  private final Provider<AlbumOptionsDialogInitUseCase> initUseCaseProvider;

  private final Provider<UtilUseCase> utilUseCaseProvider;

  private final Provider<AlbumUseCase> albumUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<DownloadAlbumUseCase> downloadAlbumUseCaseProvider;

  /**
   * Stores the seven providers without calling them; resolving is deferred to get.
   */
  public AlbumOptionsDialogViewModel_Factory(
      Provider<AlbumOptionsDialogAnalyticUseCase> analyticProvider,
      Provider<AlbumOptionsDialogUseCase> useCaseProvider,
      Provider<AlbumOptionsDialogInitUseCase> initUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider, Provider<AlbumUseCase> albumUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DownloadAlbumUseCase> downloadAlbumUseCaseProvider) {
    this.analyticProvider = analyticProvider;
    this.useCaseProvider = useCaseProvider;
    this.initUseCaseProvider = initUseCaseProvider;
    this.utilUseCaseProvider = utilUseCaseProvider;
    this.albumUseCaseProvider = albumUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.downloadAlbumUseCaseProvider = downloadAlbumUseCaseProvider;
  }

  @Override
  public AlbumOptionsDialogViewModel get() {
    // Java evaluates these arguments left to right, so the providers are called in field order. If
    // one throws, the later ones are not called and no view model is built.
    return newInstance(analyticProvider.get(), useCaseProvider.get(), initUseCaseProvider.get(), utilUseCaseProvider.get(), albumUseCaseProvider.get(), dispatcherProvider.get(), downloadAlbumUseCaseProvider.get());
  }

  /**
   * Makes a new factory on each call; the argument order mirrors the constructor.
   */
  public static AlbumOptionsDialogViewModel_Factory create(
      Provider<AlbumOptionsDialogAnalyticUseCase> analyticProvider,
      Provider<AlbumOptionsDialogUseCase> useCaseProvider,
      Provider<AlbumOptionsDialogInitUseCase> initUseCaseProvider,
      Provider<UtilUseCase> utilUseCaseProvider, Provider<AlbumUseCase> albumUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DownloadAlbumUseCase> downloadAlbumUseCaseProvider) {
    return new AlbumOptionsDialogViewModel_Factory(analyticProvider, useCaseProvider, initUseCaseProvider, utilUseCaseProvider, albumUseCaseProvider, dispatcherProvider, downloadAlbumUseCaseProvider);
  }

  /**
   * Builds the view model from values that are already resolved, for callers that hold them
   * without providers; all seven are passed straight through in order.
   */
  public static AlbumOptionsDialogViewModel newInstance(
      AlbumOptionsDialogAnalyticUseCase analytic, AlbumOptionsDialogUseCase useCase,
      AlbumOptionsDialogInitUseCase initUseCase, UtilUseCase utilUseCase, AlbumUseCase albumUseCase,
      CoroutineDispatcher dispatcher, DownloadAlbumUseCase downloadAlbumUseCase) {
    return new AlbumOptionsDialogViewModel(analytic, useCase, initUseCase, utilUseCase, albumUseCase, dispatcher, downloadAlbumUseCase);
  }
}
