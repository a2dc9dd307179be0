/*
 * Supplies MyPlaylistUseCaseImpl objects from one UserPlaylistRepository provider, the same
 * dependency type the UserPlaylistUseCaseImpl factory takes. get() pulls a repository and passes
 * it to newInstance, which calls the constructor, so each call returns a new use case.
 */
package com.fenrofen.domain.usecase.userplaylist.mymusic;

import com.alrarix.repository.interfaces.UserPlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class MyPlaylistUseCaseImpl_Factory implements Factory<MyPlaylistUseCaseImpl> {
  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  /**
   * A null provider is accepted here and only surfaces as a NullPointerException on the first
   * get().
   */
  public MyPlaylistUseCaseImpl_Factory(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
  }

  @Override
  public MyPlaylistUseCaseImpl get() {
    return newInstance(userPlaylistRepositoryProvider.get());
  }

  public static MyPlaylistUseCaseImpl_Factory create(
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider) {
    return new MyPlaylistUseCaseImpl_Factory(userPlaylistRepositoryProvider);
  }

  public static MyPlaylistUseCaseImpl newInstance(
      UserPlaylistRepository userPlaylistRepository) {
    return new MyPlaylistUseCaseImpl(userPlaylistRepository);
  }
}
