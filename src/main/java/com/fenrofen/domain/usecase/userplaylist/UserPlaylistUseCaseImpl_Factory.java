/*
 * Produces UserPlaylistUseCaseImpl objects from a single UserPlaylistRepository provider. get()
 * asks the provider for a repository on each call and wraps it in a new use case through
 * newInstance; whether every use case shares one repository depends on that provider, not on this
 * class.
 */
package com.fenrofen.domain.usecase.userplaylist;

import com.alrarix.repository.interfaces.UserPlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class UserPlaylistUseCaseImpl_Factory implements Factory<UserPlaylistUseCaseImpl> {
  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  public UserPlaylistUseCaseImpl_Factory(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
  }

  @Override
  public UserPlaylistUseCaseImpl get() {
    return newInstance(userPlaylistRepositoryProvider.get());
  }

  public static UserPlaylistUseCaseImpl_Factory create(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    return new UserPlaylistUseCaseImpl_Factory(userPlaylistRepositoryProvider);
  }

  /**
   * Builds the use case straight from a repository, for callers that do not go through a provider.
   */
  public static UserPlaylistUseCaseImpl newInstance(
      UserPlaylistRepository userPlaylistRepository) {
    return new UserPlaylistUseCaseImpl(userPlaylistRepository);
  }
}
