/*
 * Builds DeepLinkTopsUseCaseImpl objects for Dagger from providers of RequestMusicManager and
 * GetAppTopsTopPlaylistsTask. The factory keeps both providers and resolves them only inside
 * get(), manager first and then task, before handing them to the use case constructor. Every get()
 * yields a distinct use case; whether the manager and task are shared between use cases is decided
 * by their own bindings.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkTopsUseCaseImpl_Factory implements Factory<DeepLinkTopsUseCaseImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * Queried once per get() call; this factory keeps no reference to the task it returns.
   */
  private final Provider<GetAppTopsTopPlaylistsTask> getAppTopsTopPlaylistsTaskProvider;

  public DeepLinkTopsUseCaseImpl_Factory(Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<GetAppTopsTopPlaylistsTask> getAppTopsTopPlaylistsTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.getAppTopsTopPlaylistsTaskProvider = getAppTopsTopPlaylistsTaskProvider;
  }

  @Override
  public DeepLinkTopsUseCaseImpl get() {
    return newInstance(requestMusicManagerProvider.get(), getAppTopsTopPlaylistsTaskProvider.get());
  }

  public static DeepLinkTopsUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<GetAppTopsTopPlaylistsTask> getAppTopsTopPlaylistsTaskProvider) {
    return new DeepLinkTopsUseCaseImpl_Factory(requestMusicManagerProvider, getAppTopsTopPlaylistsTaskProvider);
  }

  /**
   * Static entry point used by get(); it can also be called without providers when both objects
   * are already at hand.
   */
  public static DeepLinkTopsUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      GetAppTopsTopPlaylistsTask getAppTopsTopPlaylistsTask) {
    return new DeepLinkTopsUseCaseImpl(requestMusicManager, getAppTopsTopPlaylistsTask);
  }
}
