/*
 * Builds DeepLinkMusicUseCase objects for the graph from a RequestMusicManager and a
 * FetchInfoTask. The component hands in one Provider for each input. Each get() pulls a value from
 * both and passes them to the module's provider method, which does the actual construction. The
 * ViewModelScoped metadata is only recorded here, so any caching per ViewModel is left to the
 * component.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FetchInfoTask;
import com.fenrofen.domain.home.deeplink.DeepLinkMusicUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkMusicUseCaseFactory implements Factory<DeepLinkMusicUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<FetchInfoTask> fetchInfoTaskProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkMusicUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<FetchInfoTask> fetchInfoTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.fetchInfoTaskProvider = fetchInfoTaskProvider;
  }

  @Override
  public DeepLinkMusicUseCase get() {
    // Arguments are evaluated left to right, so the manager is fetched before the task, and each
    // call to get() asks both providers again.
    return providesDeepLinkMusicUseCase(requestMusicManagerProvider.get(), fetchInfoTaskProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkMusicUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<FetchInfoTask> fetchInfoTaskProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkMusicUseCaseFactory(requestMusicManagerProvider, fetchInfoTaskProvider);
  }

  public static DeepLinkMusicUseCase providesDeepLinkMusicUseCase(
      RequestMusicManager requestMusicManager, FetchInfoTask fetchInfoTask) {
    // Throws if the module returns null, so get() never hands out a null use case.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkMusicUseCase(requestMusicManager, fetchInfoTask));
  }
}
