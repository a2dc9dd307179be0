/*
 * Builds DeepLinkPlaylistUseCase objects from a RequestMusicManager, a PlaylistByIdTask and an
 * Android Context. get() draws one value from each stored Provider and forwards them to the
 * module's provider method. The static method lets a caller that already holds the three values
 * skip the Provider layer. The qualifier metadata marks the Context input as the application
 * context binding.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PlaylistByIdTask;
import com.fenrofen.domain.home.deeplink.DeepLinkPlaylistUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkPlaylistUseCaseFactory implements Factory<DeepLinkPlaylistUseCase> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PlaylistByIdTask> playlistByIdTaskProvider;

  /**
   * This provider is resolved under the ApplicationContext qualifier recorded on the class, so the
   * graph supplies the application-wide Context here.
   */
  private final Provider<Context> contextProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkPlaylistUseCaseFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistByIdTask> playlistByIdTaskProvider, Provider<Context> contextProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.playlistByIdTaskProvider = playlistByIdTaskProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinkPlaylistUseCase get() {
    // The providers are queried in parameter order: manager, then task, then context, and all
    // three are asked again on every call.
    return providesDeepLinkPlaylistUseCase(requestMusicManagerProvider.get(), playlistByIdTaskProvider.get(), contextProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkPlaylistUseCaseFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistByIdTask> playlistByIdTaskProvider, Provider<Context> contextProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkPlaylistUseCaseFactory(requestMusicManagerProvider, playlistByIdTaskProvider, contextProvider);
  }

  public static DeepLinkPlaylistUseCase providesDeepLinkPlaylistUseCase(
      RequestMusicManager requestMusicManager, PlaylistByIdTask playlistByIdTask, Context context) {
    // A null result from the module is turned into a thrown exception rather than returned as a
    // null use case.
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkPlaylistUseCase(requestMusicManager, playlistByIdTask, context));
  }
}
