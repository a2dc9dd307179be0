/*
 * Builds AddToPlaylistDialogViewModel instances for the dependency graph from six providers held
 * by the factory. create wraps the providers into a new factory. get resolves five of them and
 * passes the data source provider through unresolved. newInstance makes the actual constructor
 * call, so both paths share one argument order. The qualifier metadata records the IODispatcher
 * qualifier among the dependencies, which marks the CoroutineDispatcher binding this factory
 * expects.
 */
package com.fenrofen.presentation.dialog.contextmenu.addtoplaylist;

import com.fenrofen.domain.dialog.AddToPlaylistDialogAnalyticUseCase;
import com.fenrofen.domain.dialog.AddToPlaylistDialogInitUseCase;
import com.fenrofen.domain.dialog.AddToPlaylistDialogUseCase;
import com.fenrofen.domain.playlist.PlayListInfoUseCase;
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistsDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.IODispatcher")
@DaggerGenerated
public final class AddToPlaylistDialogViewModel_Factory implements Factory<AddToPlaylistDialogViewModel> {
  /**
   * Kept as a provider and handed to the view model as is, so the view model, not this factory,
   * decides when and how often the data source is fetched.
   */
  private final Provider<UserPlaylistsDataSource> dataSourceProvider;

  private final Provider<AddToPlaylistDialogInitUseCase> initUseCaseProvider;

  private final Provider<AddToPlaylistDialogAnalyticUseCase> analyticProvider;

  private final Provider<AddToPlaylistDialogUseCase> useCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<PlayListInfoUseCase> infoUseCaseProvider;

  /**
   * Only stores the providers and resolves none of them, so building the factory never triggers
   * creation of any dependency.
   */
  public AddToPlaylistDialogViewModel_Factory(
      Provider<UserPlaylistsDataSource> dataSourceProvider,
      Provider<AddToPlaylistDialogInitUseCase> initUseCaseProvider,
      Provider<AddToPlaylistDialogAnalyticUseCase> analyticProvider,
      Provider<AddToPlaylistDialogUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<PlayListInfoUseCase> infoUseCaseProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.initUseCaseProvider = initUseCaseProvider;
    this.analyticProvider = analyticProvider;
    this.useCaseProvider = useCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.infoUseCaseProvider = infoUseCaseProvider;
  }

  @Override
  public AddToPlaylistDialogViewModel get() {
    // Every call pulls from five providers, hands over the data source's provider itself, and
    // builds a new view model, so sharing of a dependency depends only on that provider's own
    // scoping. The six types are all distinct, so a swapped argument fails to compile.
    return newInstance(dataSourceProvider, initUseCaseProvider.get(), analyticProvider.get(), useCaseProvider.get(), dispatcherProvider.get(), infoUseCaseProvider.get());
  }

  /**
   * Returns a new factory on every call, with arguments in the same order as the constructor;
   * nothing here checks the providers for null.
   */
  public static AddToPlaylistDialogViewModel_Factory create(
      Provider<UserPlaylistsDataSource> dataSourceProvider,
      Provider<AddToPlaylistDialogInitUseCase> initUseCaseProvider,
      Provider<AddToPlaylistDialogAnalyticUseCase> analyticProvider,
      Provider<AddToPlaylistDialogUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<PlayListInfoUseCase> infoUseCaseProvider) {
    return new AddToPlaylistDialogViewModel_Factory(dataSourceProvider, initUseCaseProvider, analyticProvider, useCaseProvider, dispatcherProvider, infoUseCaseProvider);
  }

  /**
   * Direct construction path that takes resolved values for all but the data source; its parameter
   * order must match the view model's constructor, which get relies on.
   */
  public static AddToPlaylistDialogViewModel newInstance(Provider<UserPlaylistsDataSource> dataSource,
      AddToPlaylistDialogInitUseCase initUseCase, AddToPlaylistDialogAnalyticUseCase analytic,
      AddToPlaylistDialogUseCase useCase, CoroutineDispatcher dispatcher,
      PlayListInfoUseCase infoUseCase) {
    return new AddToPlaylistDialogViewModel(dataSource, initUseCase, analytic, useCase, dispatcher, infoUseCase);
  }
}
