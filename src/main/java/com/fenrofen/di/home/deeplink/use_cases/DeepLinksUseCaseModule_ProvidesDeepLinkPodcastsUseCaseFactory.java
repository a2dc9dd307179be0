/*
 * Builds DeepLinkPodcastsUseCase objects for the graph, using an ApaMetaDataRepository as the only
 * input. The component passes a Provider for the repository into create(). get() then resolves it
 * and hands it to the module's provider method, which constructs the use case.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkPodcastsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkPodcastsUseCaseFactory implements Factory<DeepLinkPodcastsUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkPodcastsUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public DeepLinkPodcastsUseCase get() {
    // The repository is resolved on every call rather than once in the constructor, so the factory
    // never holds a repository of its own and building it creates none.
    return providesDeepLinkPodcastsUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkPodcastsUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkPodcastsUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static DeepLinkPodcastsUseCase providesDeepLinkPodcastsUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // Fails fast with an exception if the module returns null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkPodcastsUseCase(apaMetaDataRepository));
  }
}
