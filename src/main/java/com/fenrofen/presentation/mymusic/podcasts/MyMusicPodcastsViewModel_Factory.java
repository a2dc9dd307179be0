/*
 * Builds MyMusicPodcastsViewModel objects for the Dagger graph from four Provider handles: a
 * coroutine dispatcher, the podcasts use case, an engagement analytics use case and a metadata
 * repository. The handles are stored at construction and are read only when get is called. get
 * then routes all four values through newInstance, which is the single constructor call. The
 * factory caches nothing, and the class-level metadata records the IODispatcher qualifier among
 * these dependencies.
 */
package com.fenrofen.presentation.mymusic.podcasts;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.mymusic.podcasts.PodcastsUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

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
public final class MyMusicPodcastsViewModel_Factory implements Factory<MyMusicPodcastsViewModel> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<PodcastsUseCase> useCaseProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  // Stores the four handles without resolving any of them, so a provider that would fail does not
  // fail here.
  public MyMusicPodcastsViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<PodcastsUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.useCaseProvider = useCaseProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public MyMusicPodcastsViewModel get() {
    // Each call asks every provider for a value, in constructor-parameter order, and returns a new
    // view model. An exception from any provider ends the call before construction.
    return newInstance(dispatcherProvider.get(), useCaseProvider.get(), firebaseEngagementUseCaseProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static MyMusicPodcastsViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<PodcastsUseCase> useCaseProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new MyMusicPodcastsViewModel_Factory(dispatcherProvider, useCaseProvider, firebaseEngagementUseCaseProvider, apaMetaDataRepositoryProvider);
  }

  // Lets a caller that already holds the four dependencies build the view model directly; because
  // get also passes through here, constructor changes need updates in both places.
  public static MyMusicPodcastsViewModel newInstance(CoroutineDispatcher dispatcher,
      PodcastsUseCase useCase, FirebaseEngagementUseCase firebaseEngagementUseCase,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new MyMusicPodcastsViewModel(dispatcher, useCase, firebaseEngagementUseCase, apaMetaDataRepository);
  }
}
