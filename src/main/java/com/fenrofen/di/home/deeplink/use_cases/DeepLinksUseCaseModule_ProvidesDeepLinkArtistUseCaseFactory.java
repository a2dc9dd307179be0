/*
 * Dagger factory that wires a RequestMusicManager and an ArtistDetailTask into a
 * DeepLinkArtistUseCase by calling DeepLinksUseCaseModule. The constructor stores two providers.
 * get() resolves them in order and hands both values to the static method, which null-checks what
 * the module returns. No result is cached, so repeated get() calls build separate use cases.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ArtistDetailTask;
import com.fenrofen.domain.home.deeplink.DeepLinkArtistUseCase;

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
public final class DeepLinksUseCaseModule_ProvidesDeepLinkArtistUseCaseFactory implements Factory<DeepLinkArtistUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  // The artist task is resolved again on each get(), so whether tasks are shared depends on how
  // its binding is scoped.
  private final Provider<ArtistDetailTask> artistDetailTaskProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkArtistUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ArtistDetailTask> artistDetailTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.artistDetailTaskProvider = artistDetailTaskProvider;
  }

  @Override
  public DeepLinkArtistUseCase get() {
    // Arguments are evaluated left to right, so the manager provider runs before the task
    // provider.
    return providesDeepLinkArtistUseCase(requestMusicManagerProvider.get(), artistDetailTaskProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkArtistUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ArtistDetailTask> artistDetailTaskProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkArtistUseCaseFactory(requestMusicManagerProvider, artistDetailTaskProvider);
  }

  public static DeepLinkArtistUseCase providesDeepLinkArtistUseCase(
      RequestMusicManager requestMusicManager, ArtistDetailTask artistDetailTask) {
    // Throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkArtistUseCase(requestMusicManager, artistDetailTask));
  }
}
