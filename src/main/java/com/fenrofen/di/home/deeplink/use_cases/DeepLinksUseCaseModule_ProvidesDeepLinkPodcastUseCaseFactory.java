/*
 * Builds DeepLinkPodcastUseCase objects from an ApaMetaDataRepository, a RequestMusicManager and a
 * SearchPodcastTask. The component constructs this factory through create() with one Provider per
 * input. Each get() pulls values from all three providers before calling the module. No caching
 * happens in this class; the ViewModelScoped metadata is for the component to apply, so that use
 * cases can be shared within a ViewModel's scope.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SearchPodcastTask;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkPodcastUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkPodcastUseCaseFactory implements Factory<DeepLinkPodcastUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<SearchPodcastTask> searchPodcastTaskProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkPodcastUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<SearchPodcastTask> searchPodcastTaskProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.searchPodcastTaskProvider = searchPodcastTaskProvider;
  }

  @Override
  public DeepLinkPodcastUseCase get() {
    // Each call asks all three providers again, so whether the same repository or task object is
    // reused depends on their own bindings, not on this factory.
    return providesDeepLinkPodcastUseCase(apaMetaDataRepositoryProvider.get(), requestMusicManagerProvider.get(), searchPodcastTaskProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkPodcastUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<SearchPodcastTask> searchPodcastTaskProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkPodcastUseCaseFactory(apaMetaDataRepositoryProvider, requestMusicManagerProvider, searchPodcastTaskProvider);
  }

  public static DeepLinkPodcastUseCase providesDeepLinkPodcastUseCase(
      ApaMetaDataRepository apaMetaDataRepository, RequestMusicManager requestMusicManager,
      SearchPodcastTask searchPodcastTask) {
    // A null from the module turns into an exception here, so callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkPodcastUseCase(apaMetaDataRepository, requestMusicManager, searchPodcastTask));
  }
}
