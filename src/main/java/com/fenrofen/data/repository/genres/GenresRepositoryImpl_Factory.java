/*
 * Builds GenresRepositoryImpl objects for injection: get() takes a RequestMusicManager from the
 * stored provider and passes it to newInstance, which calls the constructor directly, while
 * create() wraps a provider in a new factory.
 */
package com.fenrofen.data.repository.genres;

import com.alrarix.managers.request.RequestMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GenresRepositoryImpl_Factory implements Factory<GenresRepositoryImpl> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public GenresRepositoryImpl_Factory(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public GenresRepositoryImpl get() {
    // The provider is read on each call and nothing is cached here, so every get() returns a new
    // repository holding whatever manager the provider yields at that moment.
    return newInstance(requestMusicManagerProvider.get());
  }

  public static GenresRepositoryImpl_Factory create(
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new GenresRepositoryImpl_Factory(requestMusicManagerProvider);
  }

  /**
   * Static so callers that already hold a manager can build the repository without a provider.
   */
  public static GenresRepositoryImpl newInstance(RequestMusicManager requestMusicManager) {
    return new GenresRepositoryImpl(requestMusicManager);
  }
}
