/*
 * Builds DeepLinkPodcastUseCaseImpl objects for Dagger from providers of ApaMetaDataRepository,
 * RequestMusicManager and SearchPodcastTask. The constructor and create() only store the
 * providers. The dependencies are looked up when get() runs, which hands them to newInstance() and
 * so to the use case constructor in that order. Because get() caches nothing, whether the three
 * dependencies are shared between use cases depends on how their own bindings are scoped.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SearchPodcastTask;
import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkPodcastUseCaseImpl_Factory implements Factory<DeepLinkPodcastUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<SearchPodcastTask> searchPodcastTaskProvider;

  public DeepLinkPodcastUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<SearchPodcastTask> searchPodcastTaskProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.searchPodcastTaskProvider = searchPodcastTaskProvider;
  }

  @Override
  public DeepLinkPodcastUseCaseImpl get() {
    // Argument order matches the use case constructor: repository, manager, then search task.
    // Because the three types differ, swapping two of them would not compile.
    return newInstance(apaRepositoryProvider.get(), requestMusicManagerProvider.get(), searchPodcastTaskProvider.get());
  }

  public static DeepLinkPodcastUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<SearchPodcastTask> searchPodcastTaskProvider) {
    return new DeepLinkPodcastUseCaseImpl_Factory(apaRepositoryProvider, requestMusicManagerProvider, searchPodcastTaskProvider);
  }

  public static DeepLinkPodcastUseCaseImpl newInstance(ApaMetaDataRepository apaRepository,
      RequestMusicManager requestMusicManager, SearchPodcastTask searchPodcastTask) {
    return new DeepLinkPodcastUseCaseImpl(apaRepository, requestMusicManager, searchPodcastTask);
  }
}
