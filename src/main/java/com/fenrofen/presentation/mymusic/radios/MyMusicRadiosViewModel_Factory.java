/*
 * Builds MyMusicRadiosViewModel objects for the Dagger graph from five Provider handles: a
 * dispatcher, the radios use case, the shared filter model, an engagement analytics use case and a
 * metadata repository. The constructor or create stores these handles. Each get call resolves them
 * in a fixed order and hands them to newInstance, which calls the view model constructor. Nothing
 * is cached here, and the metadata records the IODispatcher qualifier among these dependencies.
 */
package com.fenrofen.presentation.mymusic.radios;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mymusic.radios.RadiosUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;
import com.fenrofen.presentation.dialog.MyMusicFilterModel;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MyMusicRadiosViewModel_Factory implements Factory<MyMusicRadiosViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<RadiosUseCase> useCaseProvider;

  // The same MyMusicFilterModel type is also a dependency of the list view model; whether both
  // receive one object depends on the binding's scope.
  private final Provider<MyMusicFilterModel> filterViewModelProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  // Stores the five handles without resolving any of them, so no provider is called and none can
  // fail until get runs.
  public MyMusicRadiosViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<RadiosUseCase> useCaseProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.useCaseProvider = useCaseProvider;
    this.filterViewModelProvider = filterViewModelProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public MyMusicRadiosViewModel get() {
    // Every call resolves all five providers again, in constructor-parameter order, and builds a
    // separate view model. If any provider throws, the exception propagates and no view model is
    // returned.
    return newInstance(dispatcherProvider.get(), useCaseProvider.get(), filterViewModelProvider.get(), firebaseEngagementUseCaseProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static MyMusicRadiosViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<RadiosUseCase> useCaseProvider,
      Provider<MyMusicFilterModel> filterViewModelProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new MyMusicRadiosViewModel_Factory(dispatcherProvider, useCaseProvider, filterViewModelProvider, firebaseEngagementUseCaseProvider, apaMetaDataRepositoryProvider);
  }

  // Constructs the view model from values that are already resolved, skipping the providers; get
  // relies on it, so a constructor change means updating this method and get together.
  public static MyMusicRadiosViewModel newInstance(CoroutineDispatcher dispatcher,
      RadiosUseCase useCase, MyMusicFilterModel filterViewModel,
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new MyMusicRadiosViewModel(dispatcher, useCase, filterViewModel, firebaseEngagementUseCase, apaMetaDataRepository);
  }
}
