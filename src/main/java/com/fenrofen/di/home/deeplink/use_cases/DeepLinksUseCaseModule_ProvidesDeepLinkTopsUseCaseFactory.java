/*
 * Builds DeepLinkTopsUseCase objects for dependency injection: get() resolves a
 * RequestMusicManager and a GetAppTopsTopPlaylistsTask from the two stored providers and passes
 * both to DeepLinksUseCaseModule.INSTANCE. A null result is rejected. The class holds only those
 * providers and no other state, so each get() call runs the module method again.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask;
import com.fenrofen.domain.home.deeplink.DeepLinkTopsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModelScoped scope is only recorded here as annotation metadata; this class itself caches
 * nothing between get() calls.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkTopsUseCaseFactory implements Factory<DeepLinkTopsUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<GetAppTopsTopPlaylistsTask> getAppTopsTopPlaylistsTaskProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkTopsUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<GetAppTopsTopPlaylistsTask> getAppTopsTopPlaylistsTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.getAppTopsTopPlaylistsTaskProvider = getAppTopsTopPlaylistsTaskProvider;
  }

  @Override
  public DeepLinkTopsUseCase get() {
    // Java evaluates arguments left to right, so the manager is resolved before the task, and if
    // the manager provider throws, the task provider is never asked.
    return providesDeepLinkTopsUseCase(requestMusicManagerProvider.get(), getAppTopsTopPlaylistsTaskProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkTopsUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<GetAppTopsTopPlaylistsTask> getAppTopsTopPlaylistsTaskProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkTopsUseCaseFactory(requestMusicManagerProvider, getAppTopsTopPlaylistsTaskProvider);
  }

  public static DeepLinkTopsUseCase providesDeepLinkTopsUseCase(
      RequestMusicManager requestMusicManager, GetAppTopsTopPlaylistsTask getAppTopsTopPlaylistsTask) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // caller of this static method or of get() never receives null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkTopsUseCase(requestMusicManager, getAppTopsTopPlaylistsTask));
  }
}
