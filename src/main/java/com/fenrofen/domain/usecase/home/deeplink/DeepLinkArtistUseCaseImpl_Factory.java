/*
 * Builds DeepLinkArtistUseCaseImpl objects for Dagger from a RequestMusicManager provider and an
 * ArtistDetailTask provider. create() or the constructor stores both. Later, get() resolves them
 * and passes the values on to newInstance, which invokes the use case's constructor.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ArtistDetailTask;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeepLinkArtistUseCaseImpl_Factory implements Factory<DeepLinkArtistUseCaseImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  /**
   * The task is taken from the provider once for each use case built. Whether tasks are shared
   * between use cases depends only on what the provider returns.
   */
  private final Provider<ArtistDetailTask> artistDetailTaskProvider;

  public DeepLinkArtistUseCaseImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ArtistDetailTask> artistDetailTaskProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.artistDetailTaskProvider = artistDetailTaskProvider;
  }

  @Override
  public DeepLinkArtistUseCaseImpl get() {
    // Left-to-right evaluation means the manager provider runs first. If it throws, no task is
    // requested. Each call returns a new use case.
    return newInstance(requestMusicManagerProvider.get(), artistDetailTaskProvider.get());
  }

  public static DeepLinkArtistUseCaseImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<ArtistDetailTask> artistDetailTaskProvider) {
    return new DeepLinkArtistUseCaseImpl_Factory(requestMusicManagerProvider, artistDetailTaskProvider);
  }

  /**
   * Static builder that skips the providers. Its parameters follow the constructor's order:
   * manager, then task.
   */
  public static DeepLinkArtistUseCaseImpl newInstance(RequestMusicManager requestMusicManager,
      ArtistDetailTask artistDetailTask) {
    return new DeepLinkArtistUseCaseImpl(requestMusicManager, artistDetailTask);
  }
}
