/*
 * Builds DeepLinkAlbumUseCaseImpl objects for Dagger. Each one pairs a RequestMusicManager with an
 * AlbumDetailTask, each drawn from its own provider when get() runs. create() only stores the
 * providers, so nothing is resolved until an instance is requested.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AlbumDetailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkAlbumUseCaseImpl_Factory implements Factory<DeepLinkAlbumUseCaseImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * The factory calls get() on this provider once per use case. Whether that yields a new task
   * each time depends only on what the provider returns.
   */
  private final Provider<AlbumDetailTask> albumDetailTaskProvider;

  public DeepLinkAlbumUseCaseImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<AlbumDetailTask> albumDetailTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.albumDetailTaskProvider = albumDetailTaskProvider;
  }

  @Override
  public DeepLinkAlbumUseCaseImpl get() {
    // The manager is resolved before the task because Java evaluates arguments left to right. A
    // new use case is created on each call.
    return newInstance(requestMusicManagerProvider.get(), albumDetailTaskProvider.get());
  }

  public static DeepLinkAlbumUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<AlbumDetailTask> albumDetailTaskProvider) {
    return new DeepLinkAlbumUseCaseImpl_Factory(requestMusicManagerProvider, albumDetailTaskProvider);
  }

  /**
   * Lets callers build the use case from objects they already hold, with the same argument order
   * as the constructor.
   */
  public static DeepLinkAlbumUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      AlbumDetailTask albumDetailTask) {
    return new DeepLinkAlbumUseCaseImpl(requestMusicManager, albumDetailTask);
  }
}
