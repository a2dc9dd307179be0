/*
 * Builds FollowingUseCaseImpl objects for Dagger. Each one is wired to the FollowingRepository
 * that the stored provider returns when get() runs.
 */
package com.fenrofen.domain.usecase.following;

import com.alrarix.repository.interfaces.FollowingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FollowingUseCaseImpl_Factory implements Factory<FollowingUseCaseImpl> {
  private final Provider<FollowingRepository> followingRepositoryProvider;

  public FollowingUseCaseImpl_Factory(
      Provider<FollowingRepository> followingRepositoryProvider) {
    this.followingRepositoryProvider = followingRepositoryProvider;
  }

  @Override
  public FollowingUseCaseImpl get() {
    // A new use case is built on every call. The factory keeps no instance itself, so any sharing
    // of the repository comes only from what the provider returns.
    return newInstance(followingRepositoryProvider.get());
  }

  public static FollowingUseCaseImpl_Factory create(
      Provider<FollowingRepository> followingRepositoryProvider) {
    return new FollowingUseCaseImpl_Factory(followingRepositoryProvider);
  }

  /**
   * Static entry that takes a ready repository and bypasses the provider. It has the same single
   * parameter as the constructor.
   */
  public static FollowingUseCaseImpl newInstance(FollowingRepository followingRepository) {
    return new FollowingUseCaseImpl(followingRepository);
  }
}
