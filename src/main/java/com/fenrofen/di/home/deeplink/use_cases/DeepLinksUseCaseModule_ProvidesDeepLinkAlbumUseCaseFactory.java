/*
 * Dagger factory for DeepLinkAlbumUseCase that combines a RequestMusicManager with an
 * AlbumDetailTask through DeepLinksUseCaseModule. Both dependencies come from providers held since
 * construction. Each get() resolves them, builds the use case through the static method and
 * rejects a null result.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AlbumDetailTask;
import com.fenrofen.domain.home.deeplink.DeepLinkAlbumUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeepLinksUseCaseModule_ProvidesDeepLinkAlbumUseCaseFactory implements Factory<DeepLinkAlbumUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  // Like the manager provider, this is fixed at construction. The task is fetched again on every
  // get(), so an unscoped task binding gives each use case its own task.
  private final Provider<AlbumDetailTask> albumDetailTaskProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkAlbumUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<AlbumDetailTask> albumDetailTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.albumDetailTaskProvider = albumDetailTaskProvider;
  }

  @Override
  public DeepLinkAlbumUseCase get() {
    // The manager is obtained before the task because Java evaluates arguments left to right.
    return providesDeepLinkAlbumUseCase(requestMusicManagerProvider.get(), albumDetailTaskProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkAlbumUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<AlbumDetailTask> albumDetailTaskProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkAlbumUseCaseFactory(requestMusicManagerProvider, albumDetailTaskProvider);
  }

  public static DeepLinkAlbumUseCase providesDeepLinkAlbumUseCase(
      RequestMusicManager requestMusicManager, AlbumDetailTask albumDetailTask) {
    // A null result from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkAlbumUseCase(requestMusicManager, albumDetailTask));
  }
}
