/*
 * Supplies TopPlaylistRepositoryImpl to Dagger: on each get it fetches a RequestMusicManager from
 * the held provider and passes it to the repository constructor through newInstance.
 */
package com.fenrofen.data.repository.genres;

import com.alrarix.managers.request.RequestMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TopPlaylistRepositoryImpl_Factory implements Factory<TopPlaylistRepositoryImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public TopPlaylistRepositoryImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  // No instance is remembered between calls, so two calls give two repository objects even if the
  // provider returns the same manager both times.
  @Override
  public TopPlaylistRepositoryImpl get() {
    return newInstance(requestMusicManagerProvider.get());
  }

  public static TopPlaylistRepositoryImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new TopPlaylistRepositoryImpl_Factory(requestMusicManagerProvider);
  }

  // Direct entry point that skips the provider, for callers already holding a RequestMusicManager.
  public static TopPlaylistRepositoryImpl newInstance(
      RequestMusicManager requestMusicManager) {
    return new TopPlaylistRepositoryImpl(requestMusicManager);
  }
}
